/*
 * Abstract internal frame whose position, size and open state are kept in a WindowModel. The
 * constructor applies the model's title, bounds and visibility, and a Listener writes moves,
 * resizes and show or hide back into the model. When the frame opens, the listener clamps the
 * stored bounds to a 200 by 200 minimum and back inside the parent. The maximised flag is
 * remembered separately so it can be applied once the frame is visible.
 */
package odt;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import tree.Type;
import tree.model.WindowModel;

/**
 * Basic interface for editor windows.
 */
public abstract class EditorWindow extends JInternalFrame {
    public abstract Type getType();

    public abstract void closeEditor();

    public EditorWindow(WindowModel model) {
        setVisible(!model.isClosed());
        setTitle(model.getName());
        setBounds(model.getWindowX(), model.getWindowY(), model.getWindowWidth(), model.getWindowHeight());
        Listener listener = new Listener(model);
        this.addComponentListener(listener);
        this.addInternalFrameListener(listener);
    }

    @Override
    public void setMaximum(boolean maximise) {
        maximised = maximise;
        if (!isVisible()) {
            return;
        }
        try {
            super.setMaximum(maximise);
        } catch (PropertyVetoException ex) {
            //doesn't matter
        } catch (NullPointerException ex) {
            System.err.println("Failed to restore " + getTitle() + " to its maximised state.");
        }
    }

    public boolean getMaximum() {
        return maximised;
    }

    /**
     * Keep a record of the state of maximisation, this window must be maximised
     * some times when it is opened. The maximised state cannot be set for
     * invisible windows.
     */
    private boolean maximised = false;

    /*
     * This is final so nobody can override it and mess up the maximised state.
     */
    @Override
    final public void setVisible(boolean bln) {
        // Each call re-enables resizing and, if maximising was requested, maximises again; for a
        // hidden frame setMaximum only stores the flag.
        super.setVisible(bln);
        this.setResizable(true);
        if (maximised) {
            setMaximum(true);
        }
    }

    /**
     * Keeps the WindowModel in step with the frame: moves and resizes save the bounds, and show,
     * hide and close set the closed flag.
     */
    private final class Listener implements ComponentListener, InternalFrameListener {
        private final WindowModel model;

        public Listener(WindowModel model) {
            this.model = model;
        }

        private void savePositionAndSize() {
            model.setX(EditorWindow.this.getX());
            model.setY(EditorWindow.this.getY());
            model.setWidth(EditorWindow.this.getWidth());
            model.setHeight(EditorWindow.this.getHeight());
        }

        @Override
        public void componentResized(ComponentEvent e) {
            savePositionAndSize();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
            savePositionAndSize();
        }

        @Override
        public void componentShown(ComponentEvent e) {
            model.setClosed(false);
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            model.setClosed(true);
        }

        /**
         * Clamps the stored bounds before applying them. Example: parent 1200 wide, stored x 1500
         * and width 120; width becomes 200 and x becomes 1200 - 200 = 1000.
         */
        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
            final int MINIMUM_WIDTH = 200;
            final int MINIMUM_HEIGHT = 200;
            final Container parent = EditorWindow.this.getParent();
            if (model.getWindowWidth() < MINIMUM_WIDTH) {
                model.setWidth(MINIMUM_WIDTH);
            }
            if (model.getWindowHeight() < MINIMUM_HEIGHT) {
                model.setHeight(MINIMUM_HEIGHT);
            }
            if (model.getWindowX() < 0) {
                model.setX(0);
            } else if (parent.getWidth() < model.getWindowX()) {
                model.setX(parent.getWidth() - MINIMUM_WIDTH);
            }
            if (model.getWindowY() < 0) {
                model.setY(0);
            } else if (parent.getHeight() < model.getWindowY()) {
                model.setY(parent.getHeight() - MINIMUM_HEIGHT);
            }
            // This setBounds also fires moved and resized events, which save the same clamped
            // bounds back through savePositionAndSize.
            EditorWindow.this.setBounds(model.getWindowX(), model.getWindowY(), model.getWindowWidth(), model.getWindowHeight());
            model.setClosed(false);
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            model.setClosed(true);
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
        }
    }

}
