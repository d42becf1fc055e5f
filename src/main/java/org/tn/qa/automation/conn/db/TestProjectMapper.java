/*
 * MyBatis mapper for test project rows, found by id or by name, inserted or updated.
 */
package org.tn.qa.automation.conn.db;

import java.util.List;

public interface TestProjectMapper {    
    List<TestProject> findAll();
    TestProject findById(long id);
    TestProject findByProjectName(String ProjectName); 
    void insert(TestProject testproject);
    void update(TestProject testproject);     
}
