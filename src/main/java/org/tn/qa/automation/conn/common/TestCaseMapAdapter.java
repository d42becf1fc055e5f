/*
 * Converts a job's test case map to and from a list of key-and-paths groups for JAXB. Each map
 * entry becomes one group whose key attribute is the map key and whose path elements are its list.
 * marshal walks the entries in map order, and unmarshal rebuilds a HashMap from the groups.
 */
package org.tn.qa.automation.conn.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB binds no map whose values are lists, so TestJobData's test case map travels as groups:
 * &lt;group key="..."&gt;&lt;path&gt;...&lt;/path&gt;&lt;/group&gt;.
 */
public class TestCaseMapAdapter extends XmlAdapter<TestCaseMapAdapter.Groups, HashMap<String, List<String>>> {

	public static class Groups {
		@XmlElement(name = "group")
		public List<Group> groups = new ArrayList<Group>();
	}

	public static class Group {
		@XmlAttribute
		public String key;
		@XmlElement(name = "path")
		public List<String> paths = new ArrayList<String>();
	}

	@Override
	public Groups marshal(HashMap<String, List<String>> map) {
		// A null map becomes no element at all, not an empty group list.
		if (map == null) {
			return null;
		}
		Groups groups = new Groups();
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			Group group = new Group();
			group.key = entry.getKey();
			// The paths are copied into the group's own list in list order, but HashMap entry
			// order is not fixed, so the order of the groups can vary.
			group.paths.addAll(entry.getValue());
			groups.groups.add(group);
		}
		return groups;
	}

	@Override
	public HashMap<String, List<String>> unmarshal(Groups groups) {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		for (Group group : groups.groups) {
			// If two groups share a key, the later one overwrites the earlier one, and the group's
			// list object is put into the map as it is.
			map.put(group.key, group.paths);
		}
		return map;
	}
}
