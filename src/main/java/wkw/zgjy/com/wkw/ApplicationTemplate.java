package wkw.zgjy.com.wkw;

import wkw.zgjy.com.domain.ApplicationTemplateTest;

/** 当前的考试状态 */
public class ApplicationTemplate extends ApplicationTemplateTest {
}
