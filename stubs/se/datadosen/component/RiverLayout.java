/* Stand-in for the RiverLayout layout manager: rows of components; "br" and "p" start a row, "center", "left", "right" align it, "hfill"/"vfill" stretch a component; "tab" is taken as a gap. */
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;

public class RiverLayout implements LayoutManager2 {
    private static final int GAP = 5;
    private final HashMap constraints = new HashMap();

    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, constraint == null ? "" : constraint.toString().toLowerCase());
    }

    public void addLayoutComponent(String name, Component comp) { addLayoutComponent(comp, name); }

    public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

    private String of(Component c) {
        Object s = constraints.get(c);
        return s == null ? "" : (String) s;
    }

    private boolean has(Component c, String word) {
        return (" " + of(c) + " ").indexOf(" " + word + " ") >= 0;
    }

    /** The visible components split into rows. */
    private ArrayList rows(Container parent) {
        ArrayList rows = new ArrayList();
        ArrayList row = new ArrayList();
        rows.add(row);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            // "p" only starts a new row here, just as "br" does; RiverLayout also puts extra
            // vertical space before a paragraph.
            if ((has(c, "br") || has(c, "p")) && !row.isEmpty()) rows.add(row = new ArrayList());
            row.add(c);
        }
        return rows;
    }

    private Dimension size(Container parent, boolean preferred) {
        int w = 0, h = 0;
        ArrayList rows = rows(parent);
        for (int r = 0; r < rows.size(); r++) {
            ArrayList row = (ArrayList) rows.get(r);
            int rw = 0, rh = 0;
            for (int i = 0; i < row.size(); i++) {
                Component c = (Component) row.get(i);
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                rw += d.width + GAP;
                rh = Math.max(rh, d.height);
            }
            w = Math.max(w, rw);
            h += rh + GAP;
        }
        Insets in = parent.getInsets();
        return new Dimension(w + GAP + in.left + in.right, h + GAP + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) { return size(parent, true); }

    public Dimension minimumLayoutSize(Container parent) { return size(parent, false); }

    public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - GAP;
        int extraHeight = parent.getHeight() - preferredLayoutSize(parent).height;
        int y = in.top + GAP;
        ArrayList rows = rows(parent);
        String align = "left";
        for (int r = 0; r < rows.size(); r++) {
            ArrayList row = (ArrayList) rows.get(r);
            int rw = 0, rh = 0, fills = 0;
            boolean vfill = false;
            for (int i = 0; i < row.size(); i++) {
                Component c = (Component) row.get(i);
                if (has(c, "center")) align = "center";
                else if (has(c, "right")) align = "right";
                else if (has(c, "left")) align = "left";
                if (has(c, "hfill")) fills++;
                vfill |= has(c, "vfill");
                rw += c.getPreferredSize().width + GAP;
                rh = Math.max(rh, c.getPreferredSize().height);
            }
            if (vfill && extraHeight > 0) rh += extraHeight;
            int spare = Math.max(0, width - rw);
            int x = in.left + GAP;
            if (fills == 0 && align.equals("center")) x += spare / 2;
            if (fills == 0 && align.equals("right")) x += spare;
            for (int i = 0; i < row.size(); i++) {
                Component c = (Component) row.get(i);
                Dimension d = c.getPreferredSize();
                int w = d.width + (has(c, "hfill") ? spare / fills : 0);
                c.setBounds(x, y, w, has(c, "vfill") ? rh : d.height);
                x += w + GAP;
            }
            y += rh + GAP;
        }
    }

    public float getLayoutAlignmentX(Container target) { return 0.5f; }

    public float getLayoutAlignmentY(Container target) { return 0.5f; }

    public void invalidateLayout(Container target) {
    }
}
