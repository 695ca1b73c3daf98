package com.bramerel.signal.place;

import java.io.Serializable;
import java.util.Objects;

/**
 * class Floor is the basic class to hold 'floor' information.
 *
 */
public class Floor implements Serializable {
    private static final long serialVersionUID = -7063299235195311659L;
    /**
     * The uniqueness identifier of the Floor.
     */
    private final String id;
    /**
     * The sequence number of the floor.
     */
    private final int sequence;
    /**
     * The floor label.
     */
    private final String code;

    public Floor(String id, int sequence, String code) {
        this.id = id;
        this.sequence = sequence;
        this.code = code;
    }

    /**
     * Equality and hash use only id, so floors with the same id but a different sequence or code
     * are equal. Floor subclasses are never equal to a Floor, because the classes must match
     * exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (obj.getClass() != Floor.class)) return false;
        Floor that = (Floor) obj;
        return Objects.equals(this.id, that.id);
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
