/*
 * Writes the procedure as XML: a declaration line, then a Project tag carrying the current version
 * around a Procedure tag, inside which each element writes its own tags through SaveXMLData.
 */
package ktm.lordui.io.xml;

import java.io.IOException;
import java.io.Writer;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Writes the XML project: the version and each element of the procedure.
 */
public class ProjectXML_IO_Save {

	private final AutoclickerData data;

	public ProjectXML_IO_Save(AutoclickerData data) {
		this.data = data;
	}

	public void save(Writer writer) throws IOException {
		SaveXMLData out = new SaveXMLData(writer);
		writer.write("<?xml version=\"1.0\"?>\n");
		out.openFlag("Project", "version", AutoclickerData.VERSION.toString());
		out.openFlag("Procedure");
		for (DataElement element : data.getProcedure()) {
			element.saveAsXML(out, this);
		}
		out.closeFlag("Procedure");
		out.closeFlag("Project");
		// The writer is flushed but not closed, so the caller keeps ownership of it.
		writer.flush();
	}
}
