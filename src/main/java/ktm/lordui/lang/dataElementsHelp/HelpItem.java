package ktm.lordui.lang.dataElementsHelp;

// Help page of a data element; every module answers null, so it holds nothing
public class HelpItem {
}
