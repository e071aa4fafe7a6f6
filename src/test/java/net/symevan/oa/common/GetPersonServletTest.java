/*
 * Runs the person-list servlet as zhangsan and compares its written output. The output is one
 * name|id line per person, in id order, then a GetPerson=true line with no newline after it.
 */
package net.symevan.oa.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.symevan.oa.base.ServletCall;

public class GetPersonServletTest {
    private String get(String... params) throws Exception {
        return new ServletCall("zhangsan", params).get(new GetPersonServlet()).out.toString();
    }

    @Test
    public void listsThePersonsOfAnOrganisationOrEveryone() throws Exception {
        assertEquals("王五|wangwu\n赵六|zhaoliu\nGetPerson=true", get("orgid", "finance"));
        assertEquals("管理员|admin\n李四|lisi\n王五|wangwu\n张三|zhangsan\n赵六|zhaoliu\nGetPerson=true", get("orgid", "=all="));
        assertEquals("GetPerson=true", get());
    }
}
