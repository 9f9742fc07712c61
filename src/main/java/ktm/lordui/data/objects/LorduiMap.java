/*
 * A LinkedHashMap that finds keys by the values they wrap rather than by the keys' own equality.
 * Insertion order is kept.
 */
package ktm.lordui.data.objects;

import java.util.LinkedHashMap;
import java.util.Objects;

/** Keys compare by value: two AtomValues holding "Title" are one key. */
public class LorduiMap extends LinkedHashMap<ClickerObjectInterface, ClickerObjectInterface> {
	private static final long serialVersionUID = 1L;

	private ClickerObjectInterface storedKey(Object key) {
		if (key instanceof ClickerObjectInterface) {
			Object value = ((ClickerObjectInterface) key).getValue();
			// A linear scan, so each lookup grows with the map's size; the first stored key with
			// an equal value wins.
			for (ClickerObjectInterface k : keySet()) {
				if (Objects.equals(k.getValue(), value)) {
					return k;
				}
			}
		}
		// Keys that are not ClickerObjectInterface never match.
		return null;
	}

	@Override
	public ClickerObjectInterface get(Object key) {
		ClickerObjectInterface k = storedKey(key);
		return k == null ? null : super.get(k);
	}

	@Override
	public ClickerObjectInterface put(ClickerObjectInterface key, ClickerObjectInterface value) {
		ClickerObjectInterface k = storedKey(key);
		// A key whose value matches a stored key overwrites the mapping under the stored key
		// object, so the first key object stays in the map.
		return super.put(k == null ? key : k, value);
	}

	@Override
	public boolean containsKey(Object key) {
		return storedKey(key) != null;
	}

	@Override
	public ClickerObjectInterface remove(Object key) {
		ClickerObjectInterface k = storedKey(key);
		return k == null ? null : super.remove(k);
	}
}
