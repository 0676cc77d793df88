package com.mibeno.generalcomponentssdk.entity.assistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A game of the game centre catalogue as the assistant shows it (GET /v1/api/game: id, app_id,
 * base.display_name, base.like_count, game_material.icon). gameUrl is the play URL on the current
 * channel host; historical marks a game taken from the play history. Gson stores it in
 * SharedPreferences, so it keeps a no-arg constructor.
 */
public class CenterGameInfo {
    @NonNull
    private String id = "";
    @NonNull
    private String gameId = "";
    @NonNull
    private String gameName = "";
    private int likeCount = 0;
    @Nullable
    private String gameIcon;
    @NonNull
    private String gameUrl = "";
    private boolean historical = false;

    public CenterGameInfo() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getGameId() {
        return gameId;
    }

    public void setGameId(@NonNull String gameId) {
        this.gameId = gameId;
    }

    @NonNull
    public String getGameName() {
        return gameName;
    }

    public void setGameName(@NonNull String gameName) {
        this.gameName = gameName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Nullable
    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(@Nullable String gameIcon) {
        this.gameIcon = gameIcon;
    }

    @NonNull
    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(@NonNull String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public boolean isHistorical() {
        return historical;
    }

    public void setHistorical(boolean historical) {
        this.historical = historical;
    }

    /**
     * The like count as the thumb-up label shows it: 9999 gives "9999", 10000 gives "10k+" and
     * 123456 gives "123k+".
     */
    @NonNull
    public String getFormatLikeCount() {
        return likeCount >= 10000 ? (likeCount / 1000) + "k+" : String.valueOf(likeCount);
    }

    @NonNull
    @Override
    public String toString() {
        return "CenterGameInfo{id='" + id + "', gameId='" + gameId + "', gameName='" + gameName
                + "', likeCount=" + likeCount + ", gameIcon='" + gameIcon + "', gameUrl='" + gameUrl
                + "', historical=" + historical + '}';
    }
}
