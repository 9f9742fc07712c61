package ktm.lordui.player;

import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;

public class Player {

	private final AutoclickerData data;

	public Player(AutoclickerData data) {
		this.data = data;
	}

	/**
	 * Runs the elements in order in the calling thread and returns the memory they left.
	 */
	public Memory play(List<DataElement> procedure) {
		Memory memory = new Memory(data);
		for (DataElement element : procedure) {
			element.run(this, memory);
		}
		return memory;
	}
}
