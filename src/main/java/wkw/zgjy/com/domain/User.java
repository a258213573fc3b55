package wkw.zgjy.com.domain;

/** 第三方注册用户 */
public class User {
}
