/*
 * Stand-in for the scheduling platform's AutoTestPlan SOAP service (the platform itself is not part
 * of the connector): it keeps the jobs it is given, by name and group, and never runs them.
 */
package shining;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

@WebService(serviceName = "AutoTestPlan", targetNamespace = "http://autotestplan.ws.shining/")
public class AutoTestPlan {
	// job name -> { group, testJobDataXML, cronExpression }
	private final Map<String, String[]> jobs = new LinkedHashMap<String, String[]>();

	public synchronized boolean addJob(String jobName, String jobGroup, String testJobDataXML, String cronExpression) {
		if (jobs.containsKey(jobName)) {
			return false;
		}
		jobs.put(jobName, new String[] { jobGroup, testJobDataXML, cronExpression });
		return true;
	}

	public synchronized boolean removeJob(String jobName) {
		return jobs.remove(jobName) != null;
	}

	public synchronized List<String> getJobs(String jobGroup) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, String[]> job : jobs.entrySet()) {
			if (job.getValue()[0].equals(jobGroup)) {
				names.add(job.getKey());
			}
		}
		return names;
	}
}
