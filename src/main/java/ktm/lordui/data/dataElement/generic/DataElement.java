/*
 * Base of every procedure step. A step names its element type, runs against a Player and the run's
 * Memory, and saves and opens itself in both the binary and XML project formats. It can also copy
 * its settings into another instance and let expression operations rewrite its expressions.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import parvusUtils.xml.FlagaXML;

public abstract class DataElement {

	public abstract DataElementType getType();

	public abstract void save(SaveByteBuffer sbb) throws IOException;

	public abstract void open(OpenByteBuffer obb) throws IOException;

	public abstract void copyTo(DataElement copy);

	public abstract void run(Player player, Memory state);

	public abstract void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path);

	public abstract void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList);

	public abstract void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException;

	public abstract void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException;

	/**
	 * Both loaders create elements by this id.
	 */
	public String getTypeID() {
		// The fully qualified class name, so moving or renaming a subclass changes the id that
		// saved files refer to.
		return getClass().getName();
	}

	@Override
	public String toString() {
		// Shows the class's simple name unless a subclass overrides this, as DataElementGeneric
		// does for captions.
		return getClass().getSimpleName();
	}
}
