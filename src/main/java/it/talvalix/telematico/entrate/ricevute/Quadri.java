package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * The quadri present in an R/Q record. The record holds one flag a quadro ("1" = present) in
 * 614..1158; the table quadri<anno>.txt gives, for each parametro, the offset of its first flag
 * and the quadro names in flag order.
 */
public class Quadri {

	private int inizio;
	private String[] nomi = new String[0];

	public Quadri(String parametro, String tipoChiamata, String anno) throws Exception {
		for (String[] riga : Utilita.leggiTabella(Quadri.class, "quadri" + anno + ".txt")) {
			if (riga[0].equals(parametro)) {
				inizio = Integer.parseInt(riga[1]);
				nomi = riga[2].split(" ");
			}
		}
	}

	public String get(String record) {
		Vector<String> presenti = new Vector<String>();
		for (int i = 0; i < nomi.length; i++) {
			if (record.charAt(inizio + i) == '1') {
				presenti.add(nomi[i]);
			}
		}
		return StringUtils.join(presenti, " ");
	}
}
