package app.model;

import app.reading.ui.PlayerBinding;

import java.util.ArrayList;

/**
 * Holds its adapter directly; expanded starts false and items starts null.
 */
public final class GroupRecord {
   public String description;
   public ArrayList items;
   public String code;
   public boolean expanded;
   public String name;
   public PlayerBinding adapter;
}
