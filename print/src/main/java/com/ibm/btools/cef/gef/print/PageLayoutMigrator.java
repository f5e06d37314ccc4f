package com.ibm.btools.cef.gef.print;

import com.ibm.btools.cef.gef.emf.command.AddModelPropertyCommand;
import com.ibm.btools.cef.gef.preferences.pagelayout.PageLayoutPreferencesSingleton;
import com.ibm.btools.cef.model.ModelProperty;
import com.ibm.btools.cef.model.VisualModelDocument;
import com.ibm.btools.emf.cf.BtCompoundCommand;

import java.util.HashMap;
import java.util.Set;

/**
 * Helper class for migrating the page layout
 */
public class PageLayoutMigrator {
	
	
	static final String COPYRIGHT = "\u00a9 Copyright Sample Vendor 2003, 2010.";	

	/**
	 * private constructor so this class cannot be instantiated
	 */
	private PageLayoutMigrator() {
		super();
	}
	
	/**
	 * add some model properties to an existing model. It does that by:
	 * - getting the page layout preferences
	 * - adding two model properties to document
	 * - marking the document as "migrated"
	 * 
	 * @param userName not used
	 * @param document model
	 * 
	 * @return true if this operation was successful
	 */
	public static boolean addPageLayoutProperties(String userName, VisualModelDocument document){
		
		// get the page layout context based on the user's preferences
		HashMap keyAndValues = PageLayoutPreferencesSingleton.getKeyAndValues();
		
		// add the printer paper context property
		AddModelPropertyCommand addModelPropertyCommand = new AddModelPropertyCommand(document);
		addModelPropertyCommand.setName("key printer paper context");
		addModelPropertyCommand.setValue("hello"); 
		
		if (addModelPropertyCommand.canExecute()){
			addModelPropertyCommand.execute();
			
			// The page layout keys below are added under this property, not under the document, so
			// it must exist before the loop builds its commands.
			ModelProperty userContext = document.getModelProperty("key printer paper context");
			
			BtCompoundCommand compoundCommand = new BtCompoundCommand();
			
			// always show paper overlay initially
			AddModelPropertyCommand paperOverlayCommand = new AddModelPropertyCommand(document);
			// The overlay flag belongs to the document itself, not to the paper context.
			paperOverlayCommand.setName("key show paper overlay");
			paperOverlayCommand.setValue(new Boolean(true));
			compoundCommand.append(paperOverlayCommand);
			
			// add all the page layout properties based on the user's preferences
			for (String key : (Set<String>) keyAndValues.keySet()) {
				Object value = keyAndValues.get(key);
				AddModelPropertyCommand addProperty = new AddModelPropertyCommand(userContext);
				addProperty.setName(key);
				addProperty.setValue(value);
				compoundCommand.append(addProperty);
			}
			
			// The migration marker is written only when every property is added; any failure
			// returns false without it, while the context property from the first command remains.
			if (compoundCommand.canExecute()) {
				compoundCommand.execute();				
				
				// mark the document as migrated!
				addModelPropertyCommand = new AddModelPropertyCommand(document);
				addModelPropertyCommand.setName("btools migrate page layout");
				addModelPropertyCommand.setValue("hello"); 
				
				if (addModelPropertyCommand.canExecute()) {
					addModelPropertyCommand.execute();
					return true;
				}				
				return false;
			}
			return false;
		}
		return false;
	}	
}
