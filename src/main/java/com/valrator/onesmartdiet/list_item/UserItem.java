/*
 * Holds one user's id, name, gender, birth and image strings, set once by the constructor, plus a
 * check flag that is the only value changeable afterwards.
 */
package com.valrator.onesmartdiet.list_item;

public class UserItem {
    private String id;
    private String name;
    private String gender;
    private String birth;
    private String img;
    /**
     * The constructor never sets this, so every new item starts unchecked (false) until setChk is
     * called.
     */
    private boolean chk;

    public UserItem(String id, String name, String gender, String birth, String img) {
        super();
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.birth = birth;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }


    public String getBirth() {
        return birth;
    }

    public String getImg() {
        return img;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

}
