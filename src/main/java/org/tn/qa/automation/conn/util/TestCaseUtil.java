/*
 * Reads testcases/testcases.seq under a project directory and flattens its nested suite structure
 * into a list of test case paths. A line ending in "<" opens a sub-suite whose name extends a
 * running path prefix. A lone ">" restores the previous prefix from a stack, and blank lines are
 * skipped. Every other line becomes a test case qualified by the current prefix.
 */
package org.tn.qa.automation.conn.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.tn.qa.automation.log.IDELogger;
import org.tn.qa.automation.log.ILogger;

/**
 * 用于解析testcase.seq文件的工具类
 *
 */
public class TestCaseUtil {
    private static final Logger logger = Logger.getLogger(TestCaseUtil.class);
    private static final ILogger _IDElogger = IDELogger.getLogger();

    /**
     * 读取整个测试集合的执行流程
     * 
     * @param msProjectPath
     *            当前测试集合测试用例的目录
     * @param charSet
     *            文本文件的编码
     * @return 一个包含测试用例名的列表
     */
    public static List<String> readSuite(String msProjectPath, String charSet) {
        List<String> testCaseList = new ArrayList<String>();
        // msProjectPath is joined by plain concatenation, so it must end with a separator; "proj/"
        // gives "proj/testcases/testcases.seq".
        File oFileSeq = new File(msProjectPath + "testcases/testcases.seq");
        try (BufferedReader oReader = new BufferedReader(new InputStreamReader(new FileInputStream(oFileSeq), charSet))) {
            String sUrl = oReader.readLine();
            String sPath = "";
            Stack<String> stk = new Stack<String>();
            while (sUrl != null) {
                sUrl = sUrl.trim();
                if (sUrl.endsWith("<")) {
                    // "名称<" 表示进入一个子集合
                    String sSuiteName = sUrl.substring(0, sUrl.length() - 1)
                            .trim();
                    // The prefix is saved before it is extended so the matching ">" can restore
                    // it; for lines "a<", "b<", "c" the recorded case is "a/b/c".
                    stk.push(sPath);
                    sPath += sSuiteName + "/";
                } else if (sUrl.equals(">")) {
                    // ">" 表示回到上一级集合
                    sPath = stk.pop();
                } else if (sUrl.equals("")) {
                    //empty string  
                    //do nothing
                }else{
                    // The case name is the trimmed line with the current suite path in front of
                    // it.
                    testCaseList.add(sPath + sUrl);
                }

                sUrl = oReader.readLine();
            }
        } catch (FileNotFoundException e) {
            logger.error(e.getMessage());
            _IDElogger.error(e.getMessage());
        } catch (IOException e) {
            logger.error(e.getMessage());
            _IDElogger.error(e.getMessage());
        }

        // After a read error this is the empty or partial list collected so far; no exception
        // reaches the caller.
        return testCaseList;
    }
}
