/*
 * Dialog that lets the user tick any of 16 numbered stages and packs the ticks into an int, with
 * bit i standing for stage i+1. The constructor adds one StageBit per stage, and each checkbox
 * change calls back into updateDialog, which enables OK only while at least one stage is ticked. A
 * caller seeds the ticks with setGreenStage, shows the dialog, and reads isCancelled and
 * getGreenStage once it is hidden.
 */
package dorviria;

public final class SetGreenDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;
	private static final int NO_OF_STAGE_BITS = 16;
	/**
	 * Starts true and becomes false only through OK with a non-zero selection; closing with the
	 * window's close control leaves it as it was.
	 */
	private boolean cancelled = true;
	private final StageBit bits[] = new StageBit[NO_OF_STAGE_BITS];
	/**
	 * Set up dialog to get green stages selected from the user.
	 */
	
    public SetGreenDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before the loop, because the loop adds the stage panels to panelMain, which is
        // created here.
        initComponents();
        for( int i = 0; i < bits.length; i++){
        	// Stage labels run from 1 to 16, while array indexes run from 0 to 15.
        	bits[i] = new StageBit(i+1, this);
        	panelMain.add(bits[i]);
        }
    }

    /**
     * Collects green stages settings in one int bit array.
     */
    public int getGreenStage(){
    	
    	boolean[] bitArray = new boolean[NO_OF_STAGE_BITS];
    	for( int i = 0; i < bits.length; i++){
        	bitArray[i] = bits[i].isSelected();
        }
    	return this.getFlags(bitArray);
    }
    /**
     * Checks at least one green is set
     * and enables or disables OK button.
     */
    public void updateDialog(){
    	// Runs on every checkbox change, so OK tracks the current ticks; getGreenStage is 0
    	// exactly when nothing is ticked.
    	if (getGreenStage() == 0){
    		buttonOK.setEnabled(false);
    	}
    	else {
    		buttonOK.setEnabled(true);
    	}
    }

    public void setGreenStage(int greenStages){
    	// Each setSelected may fire StageBit's change listener and so run updateDialog several
    	// times; the final call also covers the case where no tick changed.
    	boolean[] booleanArray = getBooleanArray(greenStages);
    	for( int i = 0; i < bits.length; i++){
        	bits[i].setSelected( booleanArray[i]);
        }
    	updateDialog();
    }
    
    public boolean isCancelled(){
    	return cancelled;
    }

    /**
     * Bits above the sixteenth are ignored; for example, 5 gives true at indexes 0 and 2 only.
     */
    public boolean[] getBooleanArray(int bitFlags){
    	boolean[] array = new boolean[NO_OF_STAGE_BITS];
    	int bit = 1; 
    	for (int i = 0; i < NO_OF_STAGE_BITS; i++){
    		array[i] = 0 != (bitFlags & bit);
    		bit <<= 1;
    	}
    	return array;
    }
    
    public int getFlags(boolean[] bits){
    	assert bits.length == NO_OF_STAGE_BITS;
    	int flags = 0;
    	// The double bound keeps a shorter array from overrunning and stops a longer one from
    	// setting bits past 16 when assertions are off; for example, true at indexes 0 and 2 gives
    	// 1 + 4 = 5.
    	for( int i = 0; i < bits.length && i < NO_OF_STAGE_BITS; i++ ){
    		if (bits[i]){
    			flags += 1 << i;
    		}
    	}
    	return flags;
    }
    

    private void initComponents() {

        panelMain = new javax.swing.JPanel();
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        buttonOK = new javax.swing.JButton();
        javax.swing.JButton buttonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Set Green Stages");
        panelMain.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelMain.setPreferredSize(new java.awt.Dimension(350, 50));
        panelMain.setLayout(new javax.swing.BoxLayout(panelMain, javax.swing.BoxLayout.LINE_AXIS));

        getContentPane().add(panelMain, java.awt.BorderLayout.CENTER);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        jPanel1.add(buttonOK);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(buttonCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        pack();
    }
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {                                             
    	cancelled = true;
    	setVisible(false);
    }                                            

    private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	// This guard keeps cancelled true even if OK is triggered with nothing ticked.
    	if (this.getGreenStage() == 0) return;
       	cancelled = false;
       	setVisible(false);
    }                                        

    private javax.swing.JButton buttonOK;
    private javax.swing.JPanel panelMain;
}
