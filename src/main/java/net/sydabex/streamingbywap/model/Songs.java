/*
 * Mutable holder for one song's fields, filled either through the full constructor or through the
 * no-argument constructor followed by one setter per JSON field, as the list screen does.
 */
package net.sydabex.streamingbywap.model;

import android.util.Log;

public class Songs {
    private int id_lagu;
    private String judul;
    private String artis;
    private String lirik;
    private String link;
    private String gambar;
    private String deskripsi;

    /**
     * Leaves every field at its default, 0 or null, until the setters are called.
     */
    public Songs(){}

    public Songs(int id_lagu, String judul, String artis, String lirik, String link, String gambar, String deskripsi) {
        this.id_lagu = id_lagu;
        this.judul = judul;
        this.artis = artis;
        this.lirik = lirik;
        this.link = link;
        this.gambar = gambar;
        this.deskripsi = deskripsi;
    }

    public int getId_lagu() {
        return id_lagu;
    }

    public String getJudul() {
        return judul;
    }

    public String getArtis() {
        return artis;
    }

    public String getLirik() {
        return lirik;
    }

    public String getLink() {
        return link;
    }

    public String getGambar() {
        return gambar;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setId_lagu(int id_lagu) {
        this.id_lagu = id_lagu;
    }

    public void setJudul(String judul) {
        // Logs the incoming value under the tag JUDUL before storing it; this is the only setter
        // that does anything besides assignment.
        Log.d("JUDUL",judul);
        this.judul = judul;
    }

    public void setArtis(String artis) {
        this.artis = artis;
    }

    public void setLirik(String lirik) {
        this.lirik = lirik;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

}
