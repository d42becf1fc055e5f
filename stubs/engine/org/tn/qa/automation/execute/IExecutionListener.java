/*
 * Stand-in for the test engine (a host program this connector runs inside): only the members the
 * connector calls, enough for its code to run.
 */
package org.tn.qa.automation.execute;

import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.execute.event.TestStepSetEvent;
import org.tn.qa.automation.execute.event.TestVerbsEvent;

public interface IExecutionListener {
	void onShellStart(ShellEvent e);
	void onShellFailed(ShellEvent e);
	void onShellSkipped(ShellEvent e);
	void onShellFinish(ShellEvent e);
	void onCaseStart(CaseEvent e);
	void onCaseFailed(CaseEvent e);
	void onCaseSkipped(CaseEvent e);
	void onCasePassed(CaseEvent e);
	void onCaseEnd(CaseEvent e);
	void onBeforeSuiteStart(SuiteEvent e);
	void onAfterSuiteStart(SuiteEvent e);
	void onFaultSuiteStart(SuiteEvent e);
	void onSuiteEnd(SuiteEvent e);
	void onTestStepSetStart(TestStepSetEvent e);
	void onTestStepSetEnd(TestStepSetEvent e);
	void onTestVerbsStart(TestVerbsEvent e);
	void onTestVerbsEnd(TestVerbsEvent e);
	void onTestStepStart(TestStepEvent e);
	void onTestStepEnd(TestStepEvent e);
}
