/*
 * Mutable pair of a mobile number and a password for a local account, with plain getters and
 * setters and no checks.
 */
package wkw.zgjy.com.domain;

/** 本地账号 */
public class LocalUserLogin {
    private String mob;
    private String pass;

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
