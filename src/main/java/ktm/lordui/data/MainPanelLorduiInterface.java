package ktm.lordui.data;

// Implemented by the editor's MainPanel; modules get it and cast it
public interface MainPanelLorduiInterface {
}
