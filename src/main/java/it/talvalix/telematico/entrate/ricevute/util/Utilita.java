package it.talvalix.telematico.entrate.ricevute.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class Utilita {

	public static String getDenominazioneFromCF(String cf) {
		if (cf.trim().length() == 16) {
			return "cognome e nome : ";
		}
		return "denominazione  : ";
	}

	/**
	 * Splits the text into rows of at most larghezza characters, at the last blank that fits, or
	 * inside a word longer than a row.
	 */
	public static Vector<String> contaCaratteri(String testo, int larghezza) {
		Vector<String> righe = new Vector<String>();
		String resto = testo.trim();
		while (resto.length() > larghezza) {
			int taglio = resto.lastIndexOf(' ', larghezza);
			if (taglio <= 0) {
				taglio = larghezza;
			}
			righe.add(resto.substring(0, taglio).trim());
			resto = resto.substring(taglio).trim();
		}
		righe.add(resto);
		return righe;
	}

	public static String contaCaratteri(String testo) {
		return StringUtils.join(contaCaratteri(testo, 80), "\n");
	}

	public static String controllaStringa(String testo) {
		if (testo == null) {
			return "";
		}
		StringBuilder risultato = new StringBuilder(testo);
		for (int i = 0; i < risultato.length(); i++) {
			if (Character.isISOControl(risultato.charAt(i))) {
				risultato.setCharAt(i, ' ');
			}
		}
		return risultato.toString();
	}

	public static String allineaImporto(String importo, int lunghezza) {
		return StringUtils.leftPad(importo, lunghezza);
	}

	/**
	 * The reception date, dd/mm/20yy, of a protocol that starts with yymmdd.
	 */
	public static String getDataRicezione(String protocollo) {
		return protocollo.substring(4, 6) + "/" + protocollo.substring(2, 4) + "/20" + protocollo.substring(0, 2);
	}

	/**
	 * The discard reasons of an INP record: its 20 codes of 5 characters at 306..406.
	 */
	public static Vector<String> getIrreg_INPDAP(int parte, String record, String tipoChiamata) throws Exception {
		return decodificaIrreg(record.substring(306, 406), Utilita.class, "irregolaritaINP.txt");
	}

	/**
	 * One line "code - description" for each non-blank 5-character code of the field; a code
	 * missing from the table gives the single element "ERRORE".
	 */
	public static Vector<String> decodificaIrreg(String campo, Class<?> classe, String nomeTabella) throws Exception {
		Vector<String[]> tabella = leggiTabella(classe, nomeTabella);
		Vector<String> irreg = new Vector<String>();
		for (int x = 0; x < campo.length(); x += 5) {
			String codice = campo.substring(x, x + 5).trim();
			if (codice.equals("")) {
				continue;
			}
			String descrizione = null;
			for (String[] riga : tabella) {
				if (riga[0].equals(codice)) {
					descrizione = riga[1];
				}
			}
			if (descrizione == null) {
				irreg = new Vector<String>();
				irreg.add("ERRORE");
				return irreg;
			}
			irreg.add(codice + " - " + descrizione);
		}
		return irreg;
	}

	private static final Map<String, Vector<String[]>> tabelle = new HashMap<String, Vector<String[]>>();

	/**
	 * Reads a table shipped beside the class, once: one row a line, fields separated by ";".
	 */
	public static synchronized Vector<String[]> leggiTabella(Class<?> classe, String nome) throws Exception {
		String chiave = classe.getPackage().getName() + "/" + nome;
		Vector<String[]> righe = tabelle.get(chiave);
		if (righe != null) {
			return righe;
		}
		righe = new Vector<String[]>();
		try (BufferedReader lettore = new BufferedReader(new InputStreamReader(classe.getResourceAsStream(nome), StandardCharsets.UTF_8))) {
			String riga;
			while ((riga = lettore.readLine()) != null) {
				if (!riga.trim().equals("")) {
					righe.add(riga.split(";"));
				}
			}
		}
		tabelle.put(chiave, righe);
		return righe;
	}
}
