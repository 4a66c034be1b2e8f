package com.zensatix.msdk;

import android.content.Context;

import com.zensatix.msdk.api.DefaultReporter;
import com.zensatix.msdk.api.RegisterReportBean;
import com.zensatix.msdk.api.ReportInterface;

/**
 * 注册等事件上报入口，转给当前的 ReportInterface（默认 DefaultReporter）
 */
public class GDReportCore {
	private static volatile GDReportCore instance;

	private ReportInterface reporter = new DefaultReporter();

	private GDReportCore() {
	}

	public static GDReportCore getInstance() {
		// Double-checked locking. The volatile instance keeps another thread from seeing a
		// half-built object.
		if (instance == null) {
			synchronized (GDReportCore.class) {
				if (instance == null) {
					instance = new GDReportCore();
				}
			}
		}
		return instance;
	}

	void init(Context context) {
		// Package-private; initCore calls it once per init, before the platform starts.
		reporter.init(context);
	}

	public void eventRegister(RegisterReportBean registerReportBean) {
		reporter.eventRegister(registerReportBean);
	}
}
