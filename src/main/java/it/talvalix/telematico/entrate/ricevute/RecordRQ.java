package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
 * An R (accepted) or Q (discarded) record of a receipt file: one document of the file.
 */
public class RecordRQ {

	private String record;

	public RecordRQ(String record) {
		this.record = record;
	}

	public String getRecordR_Q_string() {
		return record;
	}

	public String getProtocollo() {
		return record.substring(0, 17);
	}

	public String getCodiceFornitura() {
		return record.substring(27, 32);
	}

	public String getSiglaFornitura() {
		return record.substring(27, 30);
	}

	public String getModulo_RW() {
		return getPresenza(384, 603, "Modulo RW");
	}

	public String getQuadro_AC() {
		return getPresenza(386, 598, "Quadro AC");
	}

	public String getQuadro_VO() {
		return getPresenza(385, 597, "Quadro VO");
	}

	/**
	 * The same flags that make DatiSignificativi select the code: "1" or "2" at the first offset,
	 * or "1" at the second.
	 */
	private String getPresenza(int flag, int flagBis, String nome) {
		String valore = record.substring(flag, flag + 1);
		if (valore.equals("1") || valore.equals("2") || record.substring(flagBis, flagBis + 1).equals("1")) {
			return "E' presente il " + nome;
		}
		return "";
	}

	public String getRigaFinale(RecordP recP, String tipoChiamata) {
		String servizio = CallType.isEntratel(tipoChiamata) ? "Entratel" : "Fisconline";
		return "Il documento con protocollo " + getProtocollo() + " e' stato ricevuto il "
				+ Utilita.getDataRicezione(recP.getRecordP_string()) + " tramite il servizio telematico " + servizio + ".";
	}
}
