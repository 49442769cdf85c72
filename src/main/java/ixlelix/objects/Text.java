/*
 * Shows the model's message as read-only word-wrapped text filling the object. The text area
 * forwards its mouse events to this object, so presses and drags over the text still move it. The
 * text area must exist before updateDisplay, which sets the bounds and then the text.
 */
package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.TextModel;
import ixlelix.objects.properies.TextProperties;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * Models a GUI label
 * 
 *
 */
public final class Text extends GUIObject<TextModel>
{

	private static final long serialVersionUID = 1L;
	
	/** The text box to display */
	private JTextArea textBox;
	
	public Text(GUIWindow parent, TextModel model)
	{
		super(parent, model);
		
		setUpWindow();
		updateDisplay();
	}

	/* Sets up the visual aspect of this object */
	private void setUpWindow()
	{
		textBox = new JTextArea("Text Box");
        // Without these, the text area would consume the mouse events and the object could not be
        // dragged.
        textBox.addMouseListener(this);
        textBox.addMouseMotionListener(this);
		textBox.setBackground(new Color(153, 204, 255));
		textBox.setForeground(Color.BLACK);
		textBox.setEditable(false);
		
		textBox.setWrapStyleWord(true);
		textBox.setLineWrap(true);
		
		textBox.setBorder(BorderFactory.createLineBorder(Color.white));
	    
		// This goes through GUIObject.add, which also gives the text area the window's item popup
		// menu.
		add(textBox);
	}
	
	@Override
	protected TextProperties createProperties()
	{
		return new TextProperties(this, getParentWindow().getMainWindow());
	}
	
	@Override
	protected void updateDisplay()
	{
		super.updateDisplay();
		textBox.setText(getModel().getMessage().getVariableName());
	}
}
