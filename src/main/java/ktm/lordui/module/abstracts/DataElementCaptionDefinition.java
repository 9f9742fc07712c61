/*
 * Supplies a caption string through getCaption.
 */
package ktm.lordui.module.abstracts;

public interface DataElementCaptionDefinition {

	String getCaption();
}
