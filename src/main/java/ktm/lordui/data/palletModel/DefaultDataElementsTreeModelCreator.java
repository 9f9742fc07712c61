/*
 * Builds the editor's palette tree of data elements. createModel fills the DataElementsTreeModel
 * given to the constructor with top-level items and nested DataElementPalletMenu groups. Each leaf
 * pairs a localized label from LangSupportEditor or LangSupportEngine with a DataElementType.
 * After the built-in entries, createModel calls the static addExtensionObjects, which adds one
 * entry for each data element class offered by the modules of the given MainPanel. Extension
 * entries go under the menu path from their GUI settings, found or built by the recursive
 * getOrCreateElementParent, or else under a shared extensions menu with one submenu per module.
 */
package ktm.lordui.data.palletModel;

import java.util.Arrays;

import ktm.lordui.Logging;
import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.ModuleGUIManager;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.Module;

/**
 * Fills a model it does not own. Unlike SimpleDataElementsTreeModelCreator.create, it neither
 * creates nor sorts the model, so the caller decides whether and when to sort.
 */
public class DefaultDataElementsTreeModelCreator {
    /**
     * Target tree for every entry. addElement puts entries at its top level, and
     * addExtensionObjects also uses it as the root of every settings path.
     */
    private DataElementsTreeModel model;
    
    
    public DefaultDataElementsTreeModelCreator(DataElementsTreeModel model){
        this.model = model;
    }
    
    /**
     * Adds only at the top level of the model; nested entries are added through their parent
     * menu's own addElement instead.
     */
    private void addElement(AbstractDataElementPalletElement palletElement){
        model.addElement(palletElement);
    }
    
    /**
     * The order of the calls below is the order in which entries are added to each menu. The panel
     * is used only for extension entries and may be null, in which case only built-in entries are
     * added.
     */
    public void createModel(MainPanel panel){
        
    // Saving variables, loading variables and logging are plain items at the top level, added
    // before any menu.
    addElement(new DataElementPalletBasicElement(LangSupportEditor.SaveVariable(),DataElementType.SaveVariables));
    addElement(new DataElementPalletBasicElement(LangSupportEditor.LoadVariable(),DataElementType.LoadVariables));
    addElement(new DataElementPalletBasicElement(LangSupportEditor.logging(),DataElementType.Log));
    // Each menu is attached to its parent first and filled afterwards through the same local
    // reference, a pattern repeated for every menu below.
    DataElementPalletMenu standardSyntax = new DataElementPalletMenu(LangSupportEditor.STANDARD_SYNTAX(),9);
            addElement(standardSyntax);
    // The meta elements menu sits inside standard syntax, not at the top level, and holds a
    // further submenu of procedure-building entries.
    DataElementPalletMenu metaElements = new DataElementPalletMenu(LangSupportEditor.lorduiMetaElements(),8);
        standardSyntax.addElement(metaElements);
        
        DataElementPalletMenu constructionElements = new DataElementPalletMenu(LangSupportEditor.buildProcedure(),16);
        metaElements.addElement(constructionElements);
            constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.createProcedure(),DataElementType.createProcedure));
            constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.removeProcedure(),DataElementType.removeProcedure));
            constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.addDataElementToProcedure(),DataElementType.addElementToProcedure));
            constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.removeDataElementFromProcedure(),DataElementType.removeElementFromProcedure));
	        
       // Player, pause, break, listener and close entries follow in the meta menu, after the
       // procedure-building submenu.
       metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.stopPlayer(),DataElementType.StopPlayer));
       metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.Pause(),DataElementType.Pause));
       metaElements.addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(),DataElementType.Break));
      	metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.stopListeners(), DataElementType.StopListeners));
          metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.CLOSE_LORDUI() ,DataElementType.closeLordui));
          
          
          
	// Back at the standard syntax level: sleeping, stop listeners, procedure calls, conditions,
	// loops and variable handling.
	standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(),DataElementType.Sleep));
  	standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addStopListener(), DataElementType.addLorduiStopListener));
          standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.removeStopListener() ,DataElementType.removeLorduiStopListener));
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(),DataElementType.ProcedureElement));
		
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addDynamicCall(), DataElementType.CallProcedureDynamic));
		
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(),DataElementType.IfElement));
    	standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(),DataElementType.Loop));
		    standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(),DataElementType.SetVariable));
		    
		standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.return_string(),DataElementType.ReturnValue));
	    standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.AddToArray(),DataElementType.AddToArray));
              // The EXIT label maps to DataElementType.closeLordui, the same type as the
              // CLOSE_LORDUI entry in the meta menu, so both labels create the same kind of
              // element.
              standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.EXIT() ,DataElementType.closeLordui));
       // This label is a fixed string rather than a LangSupportEditor lookup, so it reads the same
       // in every language.
       standardSyntax.addElement(new DataElementPalletBasicElement("Try - catch",DataElementType.TryCatch));
    DataElementPalletMenu imgProcess = new DataElementPalletMenu(LangSupportEditor.imageProcess(),7);
    addElement(imgProcess);
     // ClickImage is added as a ready-made pallet element rather than as a label and type pair.
     imgProcess.addElement(new ClickImage());
     imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.saveImageToFile(),DataElementType.SaveImageToFile));
     imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(),DataElementType.FindImage));
     imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenshot(),DataElementType.ScreenShot));
     imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.showImage(), DataElementType.ShowImage));
     imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.searchString(),DataElementType.CaptionSearch));
      imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.stringRecognising() ,DataElementType.simpleOCR));
      imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEngine.userMarksImage(),DataElementType.UserMarksImage));
       // The draw submenu is nested inside image processing, not at the top level.
       DataElementPalletMenu drawMenu = new DataElementPalletMenu(LangSupportEditor.drawOnImage(),13);
          imgProcess.addElement(drawMenu);
          drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.DRAW_RECTANGLE(),DataElementType.fillArea));
          drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.setPixel(), DataElementType.setPixel));
          drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.drawImageOnImage(), DataElementType.drawImageOnImage));

    
    
      // Top-level menu for mouse and keyboard actions, waiting for clicks, and starting mouse or
      // keyboard listeners.
      DataElementPalletMenu inputDevice = new DataElementPalletMenu(LangSupportEditor.inputDevice(),0);
        addElement(inputDevice);
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseAction(),DataElementType.MouseAction));
          inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardKeyOperation(), DataElementType.KeyboardEvent));
          inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(),DataElementType.TextInput));
          
        
          inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForMouseClick() ,DataElementType.WaitUntilMouseClicked));
          inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor()  ,DataElementType.MousePointOut));
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardListener(),DataElementType.StartKeyboardListener));
    	inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseListener(),DataElementType.StartMouseListener));    
        
    // The integration menu holds clipboard, mail and Java code items plus nested database, socket,
    // Java object and OS command submenus.
    DataElementPalletMenu integrationMenu = new DataElementPalletMenu(LangSupportEditor.INTEGRATION(),17);
    addElement(integrationMenu);
    integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(), DataElementType.loadValueFromClipboard));
    integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard() ,  DataElementType.StoreValueToClipboard));
	integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.sendMail(),DataElementType.Mail));
    integrationMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.javaCode(),DataElementType.JavaDynamicCode));
        
        DataElementPalletMenu database = new DataElementPalletMenu(LangSupportEditor.DATABASE(),14);
        integrationMenu.addElement(database);
        database.addElement(new DataElementPalletBasicElement(LangSupportEditor.CONNECT_TO_DATABASE(),DataElementType.SQLConnect));
        database.addElement(new DataElementPalletBasicElement(LangSupportEditor.QUERY_DATABASE(),DataElementType.SQLQuery));
        database.addElement(new DataElementPalletBasicElement(LangSupportEditor.DISCONNECT_FROM_DATABASE(), DataElementType.SQLDisconnect));
        DataElementPalletMenu sockettMenu = new DataElementPalletMenu(LangSupportEditor.SOCKET(),19);
        integrationMenu.addElement(sockettMenu);
        sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.READ_FROM_SOCKET(),DataElementType.ReadFromSocket));
        sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.PRINT_TO_SOCKET(),DataElementType.printToSocket));
        sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.OPEN_SOCKET(),DataElementType.openSocket));
        sockettMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.CLOSE_SOCKET(),DataElementType.closeSocket));
        DataElementPalletMenu javaObjectSupport = new DataElementPalletMenu(LangSupportEditor.JAVA_OBJECT_SUPPORT(),15);
        integrationMenu.addElement(javaObjectSupport);
        javaObjectSupport.addElement(new DataElementPalletBasicElement(LangSupportEditor.FIND_JAVA_OBJECT(),DataElementType.FindJavaObject));
    
        DataElementPalletMenu OSCommands = new DataElementPalletMenu(LangSupportEditor.OSCommands(),2);
        integrationMenu.addElement(OSCommands);
        OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.runOSCommand(), DataElementType.RunOSCommand));
        OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.OPEN_WEBDOCUMENT(),  DataElementType.OpenWebCommand));
        OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.copyFile(), DataElementType.CopyFile));
        OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.deleteFile(), DataElementType.DeleteFile));
          OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.WriteToFile(), DataElementType.writeToFile));
    
    // Sound playback entries; the separate menu below with the SOUND_AND_VIDEO label holds the
    // video entries.
    DataElementPalletMenu sndMenu = new DataElementPalletMenu(LangSupportEditor.sound(),1);
    addElement(sndMenu);
    sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.playSound(),DataElementType.PlaySound));
    sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForSoundStop(),DataElementType.SoundStopMonitor));
        sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.stopSound(),DataElementType.SoundPlayerStopping));
    
    DataElementPalletMenu videoMenu = new DataElementPalletMenu(LangSupportEditor.SOUND_AND_VIDEO(),18);
    addElement(videoMenu);
    videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.INIT(),DataElementType.videoInit));
    videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.CLOSE(),DataElementType.videoClose));
    videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.startRecording(),DataElementType.startRecordingVideo));
    videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.STOP_RECORDING(),DataElementType.stopRecordingVideo));
    videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.appendVideoFrames(),DataElementType.addFrameToVideo));
    
    // The menu labeled GUI holds messages and window handling, with tray icon, arrow and user
    // click submenus nested inside it.
    DataElementPalletMenu userMessages = new DataElementPalletMenu(LangSupportEditor.GUI(),6);
    addElement(userMessages);
    userMessages.addElement(new DataElementPalletBasicElement(LangSupportEditor.textMessage(),DataElementType.OKMessage));
    userMessages.addElement(new DataElementPalletBasicElement(LangSupportEditor.chooseButton(),DataElementType.ChooseButtonMsg));
    userMessages.addElement(new DataElementPalletBasicElement(LangSupportEditor.activateWindow(),  DataElementType.ActivateWindow));
    userMessages.addElement(new DataElementPalletBasicElement(LangSupportEditor.MOVE_WINDOW(), DataElementType.resizeWindow));
      userMessages.addElement(new DataElementPalletBasicElement(LangSupportEditor.chooseFile() , DataElementType.SelectFile));
      DataElementPalletMenu trayIconMenu = new DataElementPalletMenu(LangSupportEditor.trayIcons(),5);
    userMessages.addElement(trayIconMenu);
      trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.showTrayIcon(),DataElementType.TrayIconOn));
      trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.hideTrayIcon(),DataElementType.TrayIconOff));
      trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.AddTrayIconMenuItem(),DataElementType.TrayIconAddMenuElement));
      trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.showTrayIconMsg(),DataElementType.TrayIconShowMessage));
      trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.changeTrayIconImage(),DataElementType.TrayIconChangeIcon));
    DataElementPalletMenu arrows = new DataElementPalletMenu(LangSupportEditor.arrows(),3);
        userMessages.addElement(arrows);
        arrows.addElement(new DataElementPalletBasicElement(LangSupportEditor.showMoveArrow(),DataElementType.ShowArrowElement));
        arrows.addElement(new DataElementPalletBasicElement(LangSupportEditor.hideArrow(),DataElementType.HideArrowElement));
    	DataElementPalletMenu userClick = new DataElementPalletMenu(LangSupportEditor.userClick(),4);
    userMessages.addElement(userClick);
	userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenLockOperation(),DataElementType.ScreenBlockadeOnOff));
    userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.askUserToClick(),DataElementType.ScreenBlockadeProcedure));
    userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.removeUserAction(),DataElementType.RemoveBlockingListener));
    
    // Extensions are added last, after every built-in menu exists, so a settings path can reach a
    // built-in menu by the same label.
    addExtensionObjects(panel, model);
    
  }
  
  /**
   * Static, and also called by SimpleDataElementsTreeModelCreator.create. Does nothing when the
   * panel is null or has no modules.
   */
  public static void addExtensionObjects(MainPanel panel,DataElementsTreeModel model){

    if(panel != null){
        if(panel.getData().getModulesCount() > 0){
	        ModuleGUIManager guiMan = panel.getModulesGUIManager();
            // Created lazily and shared by all modules in this call, so the extensions menu
            // appears once, and only if some element cannot be placed by its settings path.
            DataElementPalletMenu modulesMenu = null;
            for(int moduleNo = 0;moduleNo<panel.getData().getModulesCount();moduleNo++){
                Module module = panel.getData().getModule(moduleNo);
                // Submenu for the current module, created on the first element of that module that
                // falls back and reset to null for each module.
                DataElementPalletMenu extenionMenu = null;
                for(int i=0;i<module.getDataElementsCount();i++){
                    Class<?> clazz = module.getDataElementClass(i);
                    // GUI settings are looked up by the element's class; null means no menu path
                    // is configured.
                    DataElementGUISettings settings =  guiMan.getGuiSettings(clazz);
                    boolean addedItem = false;
                    if(settings != null){
	                    String[] objPath = settings.getPath();
	                    // Walking starts at the model itself, so a path with one entry places the
	                    // item at the top level.
	                    DataElementPalletMenu parentMenu = getOrCreateElementParent(objPath, 0,model);
	                    // A null parent means some path step named an existing item instead of a
	                    // menu; the element then falls through to the module submenu.
	                    if(parentMenu != null){
	                        // The last path entry is the item's label, so a path needs at least
	                        // one entry. The item is identified by the class name rather than by a
	                        // DataElementType.
	                        parentMenu.addElement(new DataElementPalletBasicElement(objPath[objPath.length -1],clazz.getName()));
	                        addedItem = true;
	                    }
                    }
                
                    // elements without a configured menu path go to the module's own submenu
                    if(! addedItem){
	                    if(modulesMenu == null){
	                        modulesMenu = new DataElementPalletMenu(LangSupportEditor.extensions(),12);
	                        model.addElement(modulesMenu);
	                    }
	                
	                    if(extenionMenu == null){
	                        extenionMenu = new DataElementPalletMenu(module.getModuleName());
	                        modulesMenu.addElement(extenionMenu);
	                    }
	                
	                    // The label comes from the module, and the type name comes from an
	                    // instance built by module.createDataElement(i), not from clazz.
	                    extenionMenu.addElement(new DataElementPalletBasicElement(module.getDataElementName(i),module.createDataElement(i).getClass().getName() ));
                      }
                }
            }
        }
    }
  }

   
   /**
    * Walks path[elNo] to path[length-2] as menu names below parentMenu, reusing or creating each
    * one, and returns the menu that should hold the last entry. For example, {"A","B","Item"}
    * resolves or creates A, then B inside A, and returns B once elNo reaches 2.
    */
   private static DataElementPalletMenu getOrCreateElementParent(String[] path,int elNo,DataElementPalletMenu parentMenu){
       if(elNo < path.length-1){
	       // Lookup uses the same name that a newly created menu is given, so later paths that
	       // share a prefix such as "A" reuse that menu instead of duplicating it.
	       AbstractDataElementPalletElement element = parentMenu.getSubelement(path[elNo]);
	       if(element == null){
	           DataElementPalletMenu menu = new DataElementPalletMenu(path[elNo]);
	           parentMenu.addElement(menu);
	           return getOrCreateElementParent(path, elNo+1, menu);
	       }else{
               if(element.isMenu()){
	               return getOrCreateElementParent(path, elNo+1, (DataElementPalletMenu)element);
               }else{
                   // A path step that names an item cannot hold children: the error is logged and
                   // null is returned, so the caller skips settings placement.
                   Logging.error("Can't create: "+Arrays.toString(path)+"; elNo: "+elNo+" expected menu, got item");
                   return null;
               }
           }
       }else
           return parentMenu;
   }
   
 
}
