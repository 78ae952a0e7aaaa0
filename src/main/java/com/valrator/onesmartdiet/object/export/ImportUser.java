package com.valrator.onesmartdiet.object.export;

// E-mail and import code asked for a server import; both null until given
public class ImportUser {
    String email;
    String code;

    public ImportUser() {
        super();
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
}
