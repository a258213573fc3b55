/*
 * Login reply holding a long uid, a mobile number and a nickname.
 */
package wkw.zgjy.com.domain.localreturn;

/** login_local 的返回 */
public class LocalReturn {
    private long uid;
    private String mob;
    private String nickname;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Because the case differs from Object.toString, string concatenation does not call this
     * method. It joins the fields with commas: uid 7, mob "138" and nickname null give
     * "7,138,null".
     */
    public String tostring() {
        return uid + "," + mob + "," + nickname;
    }
}
