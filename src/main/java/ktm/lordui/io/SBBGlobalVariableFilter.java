package ktm.lordui.io;

/**
 * Chooses the constants that go into a ".lui" file.
 */
public interface SBBGlobalVariableFilter {

	boolean saveGlobalVariable(String objectName);
}
