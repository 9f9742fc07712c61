// Stand-in: the real class exists only in Windows JDKs. Off Windows it is refused, as the real one is.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsClassicLookAndFeel extends MetalLookAndFeel {
	@Override
	public String getName() {
		return "Windows Classic";
	}

	@Override
	public String getID() {
		return "Windows Classic";
	}

	@Override
	public String getDescription() {
		return "The Windows Classic look and feel (stand-in)";
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return false;
	}
}
