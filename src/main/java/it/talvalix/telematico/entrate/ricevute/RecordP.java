package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

/**
 * The P record of a receipt file: the file itself. The codici di riscontro of the declaration
 * and of the receipt stand at 560..640 and 640..720, each as two rows of 40 characters.
 */
public class RecordP {

	private String record;

	public RecordP(String record) {
		this.record = record;
	}

	public String getRecordP_string() {
		return record;
	}

	public String getCodiceFornitura() {
		return record.substring(27, 32);
	}

	public String getSiglaFornitura() {
		return record.substring(27, 30);
	}

	public boolean isCur() {
		return getSiglaFornitura().equalsIgnoreCase("CUR");
	}

	public Vector<String> getRiscontroDich() {
		return getRighe(560);
	}

	public Vector<String> getRiscontroRic() {
		return getRighe(640);
	}

	private Vector<String> getRighe(int inizio) {
		Vector<String> righe = new Vector<String>();
		for (int x = inizio; x < inizio + 80; x += 40) {
			String riga = record.substring(x, x + 40).trim();
			if (!riga.equals("")) {
				righe.add(riga);
			}
		}
		return righe;
	}
}
