// Stand-in: the real class exists only in Windows JDKs. Off Windows it is refused, as the real one is.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
	@Override
	public String getName() {
		return "Windows";
	}

	@Override
	public String getID() {
		return "Windows";
	}

	@Override
	public String getDescription() {
		return "The Windows look and feel (stand-in)";
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return false;
	}
}
