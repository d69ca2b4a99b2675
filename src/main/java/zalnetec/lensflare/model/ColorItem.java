/*
 * An immutable holder for one ARGB colour int, one per cell of the text-colour grid.
 */
package zalnetec.lensflare.model;

public class ColorItem {

    private final int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
