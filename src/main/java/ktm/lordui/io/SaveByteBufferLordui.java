/*
 * Writes a project to the binary stream in a fixed order: the ASCII header, one int for each
 * dot-separated part of the current version, the element count, then each element's type id
 * followed by its own data. It ends with the count and data of the constants that pass the filter
 * and have a storable type. A reader must take the fields in this same order.
 */
package ktm.lordui.io;

import io.SaveByteBuffer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;

/**
 * Writes the binary ".lui" project: "LUI", the version, the procedure, the chosen constants.
 */
public class SaveByteBufferLordui extends SaveByteBuffer {

	/**
	 * null saves every constant.
	 */
	private final SBBGlobalVariableFilter filter;

	public SaveByteBufferLordui(OutputStream stream, SBBGlobalVariableFilter filter) {
		super(stream);
		this.filter = filter;
	}

	public void saveProject(AutoclickerData data) throws IOException {
		saveByte("LUI".getBytes(StandardCharsets.US_ASCII));
		// A version that prints as "1.4.2" writes the ints 1, 4 and 2; a part that is not a number
		// throws NumberFormatException.
		for (String number : AutoclickerData.VERSION.toString().split("\\.")) {
			saveInt(Integer.parseInt(number));
		}
		List<DataElement> procedure = data.getProcedure();
		saveInt(procedure.size());
		for (DataElement element : procedure) {
			// The type id comes before the element's data so a loader can create the right element
			// before reading its data.
			saveString(element.getTypeID());
			element.save(this);
		}
		// Constants are collected first because their count has to be written before any of them.
		List<ClickerObject> constants = new ArrayList<ClickerObject>();
		for (ClickerObject constant : data.getConstants().getConstants()) {
			if ((filter == null || filter.saveGlobalVariable(constant.getFullName())) && constant.getType().isStorable()) {
				constants.add(constant);
			}
		}
		saveInt(constants.size());
		for (ClickerObject constant : constants) {
			constant.save(this);
		}
	}
}
