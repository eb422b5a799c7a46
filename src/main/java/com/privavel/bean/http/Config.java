/*
 * Groups the configuration parts: buffer settings, domain settings and a list of live retry
 * entries. It is Java-serializable with a fixed version id.
 */
package com.privavel.bean.http;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable {
	/**
	 * A fixed id keeps serialized streams readable after compatible class changes.
	 */
	public static final long serialVersionUID = 6184050342146040417L;
	public ConfigBuff buff;
	public ConfigDomains domains;
	/**
	 * Serialization only succeeds if the list instance and its entries are serializable at
	 * runtime.
	 */
	public List<ConfigLiveRetry> live_retrys;

	public ConfigBuff getBuff() {
		return buff;
	}

	public ConfigDomains getDomains() {
		return domains;
	}

	public List<ConfigLiveRetry> getLive_retrys() {
		return live_retrys;
	}

	public void setBuff(ConfigBuff buff) {
		this.buff = buff;
	}

	public void setDomains(ConfigDomains domains) {
		this.domains = domains;
	}

	public void setLive_retrys(List<ConfigLiveRetry> live_retrys) {
		this.live_retrys = live_retrys;
	}

	@Override
	public String toString() {
		// Each part prints through its own toString; null parts print as null.
		return "{" +
				"buff=" + buff +
				", domains=" + domains +
				", live_retrys=" + live_retrys +
				'}';
	}
}
