/*
 * One stage column for SetGreenDialog, made of a number label above a borderless checkbox, with
 * every checkbox change forwarded to the dialog's updateDialog so the OK button follows the
 * selection.
 */
package dorviria;

public class StageBit extends javax.swing.JPanel {
	
    private static final long serialVersionUID = 1L;
    private final SetGreenDialog parent;

    public StageBit(int stageNo, SetGreenDialog parent) {
    	this.parent = parent;
        initComponents();
        // Replaces the placeholder text set in initComponents with the stage number.
        jLabel1.setText( Integer.toString(stageNo));
    }

    public boolean isSelected(){
    	return  jCheckBox1.isSelected();
    }
    
    public void setSelected(boolean b){
    	jCheckBox1.setSelected(b);
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        add(jLabel1, gridBagConstraints2);

        jCheckBox1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // A ChangeListener fires on any button model change, such as rollover or press as well as
        // selection, and also on setSelected calls, so updateDialog may run more often than the
        // selection actually changes.
        jCheckBox1.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBox1StateChanged(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Column 0, row 1 places the checkbox under the label, and the equal weights share any
        // extra space between the two.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jCheckBox1, gridBagConstraints1);
        
    }//GEN-END:initComponents

    private void jCheckBox1StateChanged(javax.swing.event.ChangeEvent evt) {
    	parent.updateDialog();
    }
    
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
}
