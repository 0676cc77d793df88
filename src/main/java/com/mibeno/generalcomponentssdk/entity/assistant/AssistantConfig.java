package com.mibeno.generalcomponentssdk.entity.assistant;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * The assistant block (type 13) of a channel's layout: options.count (containerGameCount, games
 * shown in the dialog, history included), options.history (historicalGameCount, length of the play
 * history), options.ifAddHomeScreenBtn (addHomeScreenEnable) and select_items (containerGames).
 * Gson caches it in SharedPreferences, so it keeps a no-arg constructor.
 */
public class AssistantConfig {
    private int containerGameCount = 0;
    private int historicalGameCount = 0;
    private boolean addHomeScreenEnable = false;
    @NonNull
    private ArrayList<CenterGameInfo> containerGames = new ArrayList<>();

    public AssistantConfig() {
    }

    public int getContainerGameCount() {
        return containerGameCount;
    }

    public void setContainerGameCount(int containerGameCount) {
        this.containerGameCount = containerGameCount;
    }

    public int getHistoricalGameCount() {
        return historicalGameCount;
    }

    public void setHistoricalGameCount(int historicalGameCount) {
        this.historicalGameCount = historicalGameCount;
    }

    public boolean getAddHomeScreenEnable() {
        return addHomeScreenEnable;
    }

    public void setAddHomeScreenEnable(boolean addHomeScreenEnable) {
        this.addHomeScreenEnable = addHomeScreenEnable;
    }

    /**
     * Never null: a cached config without the list reads as empty.
     */
    @NonNull
    public ArrayList<CenterGameInfo> getContainerGames() {
        if (containerGames == null) {
            containerGames = new ArrayList<>();
        }
        return containerGames;
    }

    public void setContainerGames(@NonNull ArrayList<CenterGameInfo> containerGames) {
        this.containerGames = containerGames;
    }

    @NonNull
    @Override
    public String toString() {
        return "AssistantConfig{containerGameCount=" + containerGameCount + ", historicalGameCount="
                + historicalGameCount + ", addHomeScreenEnable=" + addHomeScreenEnable
                + ", containerGames=" + containerGames + '}';
    }
}
