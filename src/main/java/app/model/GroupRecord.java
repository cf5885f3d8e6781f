package app.model;

import app.reading.ui.SoundListAdapter;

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
   public SoundListAdapter adapter;
   // A picture-book page: its image (URL and the cached file's name), its tag, and whether it is
   // stopped (not the page shown); items holds its sentences (ProfileRecord).
   public String imageUrl, imageName, tag;
   public boolean stopped;
}
