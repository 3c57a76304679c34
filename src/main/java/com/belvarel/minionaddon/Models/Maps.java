package com.belvarel.minionaddon.Models;

import java.util.ArrayList;

/**
 * One entry of addons.json: a map or an add-on. The guide screen also uses it for its cards,
 * with the HTML text as the name.
 */
public class Maps {

    private String name;
    private String type;
    private int icon;
    /**
     * The constructor does not set this, so it stays 0 unless setIcon_other is called.
     */
    private int icon_other;
    private String url_bp;
    private ArrayList<String> url_rp;
    private String info_file;
    private ArrayList<dialogRow> rNames;

    /**
     * The lists are kept as given, not copied, so later changes by the caller show through.
     */
    public Maps(String name, String type, int icon, String url_bp, ArrayList<String> url_rp,
                String info_file, ArrayList<dialogRow> rNames) {
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.url_bp = url_bp;
        this.url_rp = url_rp;
        this.info_file = info_file;
        this.rNames = rNames;
    }

    public String getName() {
        return name;
    }

    /** Nothing sets a world name apart from the entry's name, so the name stands for it. */
    public String getWorldName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIcon_other() {
        return icon_other;
    }

    public void setIcon_other(int icon_other) {
        this.icon_other = icon_other;
    }

    public String getUrl_bp() {
        return url_bp;
    }

    public ArrayList<String> getUrl_rp() {
        return url_rp;
    }

    public String getInfo_file() {
        return info_file;
    }

    /**
     * The rows of the resource pack pick list, shown by RvAdapter2.
     */
    public ArrayList<dialogRow> getrNames() {
        return rNames;
    }
}
