/*
 * Draws white grid lines dividing the component's current size into rows by columns cells.
 */
package ixlelix;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Grids extends JComponent {

    int width = 0;
    int height = 0;
    int rows = 0;
    int columns = 0;

    public Grids(int w, int h, int r, int c) {
        width = w;
        height = h;
        setSize(w, h);
        rows = r;
        columns = c;
    }

    @Override
    public void paint(Graphics g) {
        int y;
        int x;
        int i;
        width = getSize().width;
        height = getSize().height;
        // Spacing uses integer division, and rows+1 lines start at 0; for example, height 100 with
        // 3 rows draws lines at 0, 33, 66 and 99.
        y = height / rows;
        g.setColor(Color.white);
        for (i = 0; i < (rows+1); i++) {
            g.drawLine(0, i * y, width, i * y);
        }

        x = width / columns;
        for (i = 0; i < (columns+1); i++) {
            g.drawLine(i * x, 0, i * x, height);
        }
    }
}
