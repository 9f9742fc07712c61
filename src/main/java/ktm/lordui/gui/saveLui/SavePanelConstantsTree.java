/*
 * Presents a ConstantsTree as a read-only Swing tree model for a save panel where constants are
 * checked, and filters which global variables get written. Packages have children and every other
 * node is a leaf. Parents come from the colon-separated full name. Listeners and edits are
 * ignored, so the view does not follow later changes to the constants.
 */
package ktm.lordui.gui.saveLui;

import javax.swing.JCheckBox;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.io.SBBGlobalVariableFilter;

public class SavePanelConstantsTree extends SavePanelTree implements TreeModel, SBBGlobalVariableFilter{
	
	private static final long serialVersionUID = 1L;
	
	private ConstantsTree constants;

	public SavePanelConstantsTree(ConstantsTree constants, JCheckBox selectAll){
		super(selectAll);
		this.constants=constants;
		// The model must be set before init so that the inherited setup walks this tree's nodes.
		setModel(this);
		init();
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(this);
		addMouseListener(this);
	} 
	@Override protected void init(){
		super.init();
		propagateDown(getRoot(), 1);
	}
	@Override public boolean saveGlobalVariable(String objectName){
		// Names with no stored value are saved; values 3 and 4 exclude a variable, and any other
		// value keeps it.
		Integer val=getValue(constants.getByFullName(objectName));
		if(val==null)return true;
		if(val==3 || val==4)return false;
		return true;
	}
	
	@Override protected Object getParent(Object obj){
		String name=((ClickerObjectInterface)obj).getFullName();
		// A full name such as "a:b:c" finds its parent by the lookup name "a:b"; names without a
		// colon hang directly under the root, and the root itself has no parent.
		if(name.contains(":"))return constants.getByFullName(name.substring(0, name.lastIndexOf(":")));
		if(obj==constants.getRoot())return null;
		return constants.getRoot();
	}

	@Override protected String getText(Object value){
		return ((ClickerObjectInterface)value).getShortName();
	}

	@Override public Object getRoot(){
		return constants.getRoot();
	}
	@Override public Object getChild(Object parent, int index){
		return constants.getChild(parent, index);
	}
	@Override public int getChildCount(Object parent){
		if(parent instanceof ConstantsPackage){
			ConstantsPackage pe=(ConstantsPackage)parent;
			return pe.getSize();
		} else return 0;
	}
	@Override public boolean isLeaf(Object node){
		if(node instanceof ConstantsPackage){
			// An empty package counts as a leaf, so it shows no expand handle.
			if(((ConstantsPackage)node).getSize()==0)return true;
			else return false;
		} else return true;
	}

	@Override public void valueForPathChanged(TreePath path, Object newValue){
	}
	@Override public int getIndexOfChild(Object parent, Object child){
		return constants.getIndexOfChild(parent, child);
	}
	
	/**
	 * No listeners are stored, so the tree is never told about changes to the constants.
	 */
	@Override public void addTreeModelListener(TreeModelListener l){
	}
	@Override public void removeTreeModelListener(TreeModelListener l){
	}
}
