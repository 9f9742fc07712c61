/*
 * Parses an XML project and refills the shared data's procedure with one element per
 * ProcedureElement tag. The module manager creates each element from the tag's type attribute, and
 * the element then loads itself from the tag. While reading, AutoclickerData.fileVersion holds the
 * file's version so that elements can see which version wrote them; it is set back to the current
 * version afterwards.
 */
package ktm.lordui.io.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

import parvusUtils.Version;
import parvusUtils.xml.FlagaXML;

/**
 * Reads the XML project that ProjectXML_IO_Save writes; it replaces the project's procedure and
 * constants.
 */
public class ProjectXML_IO_Load {

	private final AutoclickerData data;

	public ProjectXML_IO_Load(AutoclickerData data) {
		this.data = data;
	}

	public void load(InputStream in) throws IOException {
		FlagaXML project = FlagaXML.parse(in);
		AutoclickerData.fileVersion = Version.parse(project.getAttribute("version"));
		try {
			List<DataElement> procedure = data.getProcedure();
			// The old procedure and constants are cleared before reading, so a failure part way
			// through leaves a partly loaded project rather than the previous one.
			procedure.clear();
			data.getConstants().clear();
			for (FlagaXML flag : project.getSubflag("Procedure", true).getSubflags("ProcedureElement")) {
				DataElement element = data.getModules().createDataElement(data, flag.getAttribute("type"));
				if (element == null) {
					throw new IOException("Unknown element type: " + flag.getAttribute("type"));
				}
				element.loadFromXML(flag, this);
				procedure.add(element);
			}
		} finally {
			// This is done in finally so that an unknown type or a failing element still restores
			// the current version for later reads.
			AutoclickerData.fileVersion = AutoclickerData.VERSION;
		}
	}
}
