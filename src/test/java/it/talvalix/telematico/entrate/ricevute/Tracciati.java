package it.talvalix.telematico.entrate.ricevute;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the records of the tests: blank-padded, with each value at its offset.
 */
public class Tracciati {

	/** The base record with the values written at their offsets: offset, value, offset, value, ... */
	public static String record(String base, Object... campi) {
		StringBuilder record = new StringBuilder(base);
		for (int i = 0; i < campi.length; i += 2) {
			int da = (Integer) campi[i];
			String valore = (String) campi[i + 1];
			record.replace(da, da + valore.length(), valore);
		}
		return record.toString();
	}

	public static String record(int lunghezza, Object... campi) {
		return record(StringUtils.repeat(" ", lunghezza), campi);
	}

	/** The P record of a file of the given supply, received on 01/05/2026. */
	public static String recordP(String fornitura, Object... campi) {
		return record(record(720, 0, "26050112000000001", 17, "P", 27, fornitura, 63, "RSSMRA80A01H501U", 82, "ROSSI MARIO",
				145, "01234567890", 164, "STUDIO BIANCHI SRL", 523, "INVIO.RPF", 560, "RISCONTRO-DICH-1", 640, "RISCONTRO-RIC-1"), campi);
	}

	/** An R or Q record of a declaration: progressivo 000000001, a person, tax period ending 31/12/2025. */
	public static String recordRQ(String tipo, String fornitura, Object... campi) {
		return record(record(2336, 0, "26050112000000002", 17, tipo, 18, "000000001", 27, fornitura, 38, "RSSMRA80A01H501U",
				77, "ROSSI", 101, "MARIO", 145, "20251231", 605, "000000009"), campi);
	}

	/** An RPF record that selects R, V, W, AC and VO, with one slot for each and all 25 RPFxxC quadri compiled. */
	public static String recordRPF(String fornitura, Object... campi) {
		return record(recordRQ("R", fornitura, 380, "1", 382, "1", 384, "1", 385, "1", 386, "1",
				614, "1", 623, "1", 660, StringUtils.repeat("1", 25), 710, "1", 760, "1", 768, "1",
				1158, "RN001001", 1166, "1000", 1182, "LM034003", 1190, "200", 1206, "VL033001", 1214, "300",
				1230, "W0001001", 1238, "400", 1254, "AC001001", 1262, "500", 1278, "VO001001", 1286, "600"), campi);
	}

	/** A significant-data line: code, description padded to column 75, amount aligned in 16. */
	public static String riga(String codice, String descrizione, String importo) {
		return String.format("%s %-75s%16s", codice, descrizione, importo);
	}
}
