package com.dramelio.thumbnailcreator.thumbnailmaker.model;

/**
 * A pattern swatch of the shape crop screen: a drawable, and whether it fills by repeating.
 */
public class Tile {

    private final int res_id;
    private final boolean repeat;

    public Tile(int res_id, boolean repeat) {
        this.res_id = res_id;
        this.repeat = repeat;
    }

    public int getRes_id() {
        return res_id;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
