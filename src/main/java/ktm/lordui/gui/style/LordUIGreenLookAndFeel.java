package ktm.lordui.gui.style;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Metal with a green theme.
 */
public class LordUIGreenLookAndFeel extends MetalLookAndFeel {

	// Ocean-based, as Metal's own theme: Metal's delegates paint differently for Ocean and other themes,
	// and a preview mixes delegates of one with the theme of the other.
	private static final MetalTheme GREEN = new OceanTheme() {
		@Override
		public String getName() {
			return "Green";
		}

		@Override
		protected ColorUIResource getPrimary1() {
			return new ColorUIResource(0x2E6B2E);
		}

		@Override
		protected ColorUIResource getPrimary2() {
			return new ColorUIResource(0x6FB46F);
		}

		@Override
		protected ColorUIResource getPrimary3() {
			return new ColorUIResource(0xB4DCB4);
		}

		@Override
		protected ColorUIResource getSecondary1() {
			return new ColorUIResource(0x5C755C);
		}

		@Override
		protected ColorUIResource getSecondary2() {
			return new ColorUIResource(0xA3BBA3);
		}

		@Override
		protected ColorUIResource getSecondary3() {
			return new ColorUIResource(0xE1EEE1);
		}
	};

	@Override
	public String getName() {
		return "Green";
	}

	@Override
	public String getID() {
		return "Green";
	}

	@Override
	public String getDescription() {
		return "Green look and feel of Autoclicker";
	}

	@Override
	public UIDefaults getDefaults() {
		setCurrentTheme(GREEN);
		return super.getDefaults();
	}

	@Override
	public void uninitialize() {
		super.uninitialize();
		// Metal shares the current theme: give it its own back.
		setCurrentTheme(new OceanTheme());
	}
}
