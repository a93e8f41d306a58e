/*
 * Pairs a color int with a mutable selected flag for one grid cell.
 */
package app.colorpicker;

public class ColorItem {
    private int color;
    private boolean selected;

    public ColorItem(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality looks only at the color, so two items with the same color and different selected
     * flags are equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ColorItem && ((ColorItem) o).color == color);
    }
}
