/*
 * Tests that build a P record and optional R and Q records with the Tracciati helpers, decode them
 * through RicevutaFile or RicevutaFileZ, and check the first part of the receipt. Each test sets
 * the call type ("E" for Entratel, "F" for Fisconline) and then reads the header lines and the
 * sections, keyed by heading. The assertions check section order, title lines and text lines.
 * Lines are trimmed first where their indentation doesn't matter.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import static it.talvalix.telematico.entrate.ricevute.Tracciati.record;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordP;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRQ;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RicevutaFileTest {

	/**
	 * Serves as the section key, while the section's title line adds the file name after it.
	 */
	private static final String SCARTATI = "ELENCO DEI DOCUMENTI SCARTATI DEL FILE:";

	/**
	 * The call type is set before get, and it decides whether the Entratel header is filled.
	 * Arrays.asList wraps the R and Q records in a fixed-size list.
	 */
	private RicevutaParte1 get(String tipoChiamata, String recordP, String... recordR_Q) throws Exception {
		RicevutaFile ricevutaFile = new RicevutaFile();
		ricevutaFile.setTipoChiamata(tipoChiamata);
		return ricevutaFile.get(new RecordP(recordP), Arrays.asList(recordR_Q)).ricevutaParte1;
	}

	/**
	 * Trims in place and returns the same list, so the receipt's own text is changed. set still
	 * works on fixed-size lists such as those from Arrays.asList.
	 */
	private List<String> trim(List<String> righe) {
		for (int i = 0; i < righe.size(); i++) {
			righe.set(i, righe.get(i).trim());
		}
		return righe;
	}

	@Test
	public void ricevutaDelFileEntratel() throws Exception {
		// The Q record carries the first record number at offset 18 and the reject codes at offset
		// 1878. The value "0000100002" is read as two five-digit codes, 00001 and 00002, and each
		// gets its own reason line below.
		RicevutaParte1 ricevuta = get("E", recordP("RPF26", 232, "PRATICA 2026"),
				recordRQ("R", "RPF26"), recordRQ("Q", "RPF26", 18, "000000002", 1878, "0000100002"));

		assertEquals(Arrays.asList("AGENZIA DELLE ENTRATE", "Servizio telematico Entratel"), ricevuta.testata);
		// Checks the key order too, so the section map must keep insertion order.
		assertEquals(Arrays.asList("MODELLO", "NOTE TECNICHE", SCARTATI), Arrays.asList(ricevuta.sezioni.keySet().toArray()));
		assertEquals(Arrays.asList("Modello        : REDDITI 2026 PERSONE FISICHE", "Protocollo     : 26050112000000001",
				"Ricevuto il    : 01/05/2026"), ricevuta.sezioni.get("MODELLO").testo);
		// Skips the first four lines of the technical notes and compares the next eleven, ending
		// with the user-assigned file identifier.
		assertEquals(Arrays.asList("Responsabile della trasmissione:", "cognome e nome : ROSSI MARIO",
				"codice fiscale : RSSMRA80A01H501U", "", "Invio effettuato da :", "denominazione  : STUDIO BIANCHI SRL",
				"codice fiscale : 01234567890", "", "Nome del file: INVIO.RPF", "",
				"Identificativo del file attribuito dall'utente: PRATICA 2026"),
				trim(ricevuta.sezioni.get("NOTE TECNICHE").testo).subList(4, 15));
		assertEquals(Arrays.asList("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: INVIO.RPF"), ricevuta.sezioni.get(SCARTATI).titolo);
		assertEquals(Arrays.asList("", "Record da 000000002  a  000000009     Codice fiscale RSSMRA80A01H501U",
				"Cognome e nome : ROSSI MARIO", "", "Motivi di scarto :",
				"00001 - Codice fiscale del dichiarante non presente in Anagrafe Tributaria",
				"00002 - Dichiarazione gia' presentata"), ricevuta.sezioni.get(SCARTATI).testo);
	}

	@Test
	public void documentiScartatiINPIrapECodiciSconosciuti() throws Exception {
		// A raw INP record lists the entity name and code P0001 as its reason. The IRA record's
		// code 99999 has no entry, so it prints "non decodificabile".
		RicevutaParte1 ricevuta = get("E", recordP("RPF26"),
				record(2336, 0, "26050112000000004", 17, "Q", 18, "000000004", 27, "INP26", 38, "01234567890", 80, "000000007",
						246, "COMUNE DI ROMA", 306, "P0001"),
				recordRQ("Q", "IRA26", 18, "000000005", 54, "00001", 604, "2", 1878, "99999"));

		assertEquals(Arrays.asList("", "Record da 000000004  a  000000007     Codice fiscale 01234567890",
				"Denominazione  : COMUNE DI ROMA", "", "Motivi di scarto :", "P0001 - Codice fiscale dell'ente non valido",
				"", "Identificativo dichiarazione: 00001     Codice fiscale RSSMRA80A01H501U",
				"Protocollo attribuito da banca o posta :", "Cognome e nome : ROSSI MARIO", "", "Motivi di scarto :",
				"non decodificabile"), trim(ricevuta.sezioni.get(SCARTATI).testo));
	}

	@Test
	public void ricevutaDelFileFisconline() throws Exception {
		String identificativo = "IDENTIFICATIVO DEL FILE ATTRIBUITO DALL'UTENTE PER RICONOSCERE L'INVIO DELLE DICHIARAZIONI";
		// The identifier is too long for one line. The expected last note wraps it with a newline
		// after "DELLE" and keeps a leading space.
		RicevutaParte1 ricevuta = get("F", recordP("RPF26", 232, identificativo), recordRQ("R", "RPF26"));

		assertTrue(ricevuta.testata.isEmpty());
		List<String> note = ricevuta.sezioni.get("NOTE TECNICHE").testo;
		assertEquals(" IDENTIFICATIVO DEL FILE ATTRIBUITO DALL'UTENTE PER RICONOSCERE L'INVIO DELLE\nDICHIARAZIONI",
				note.get(note.size() - 1));
		// For this receipt the rejected-documents key is present but maps to null.
		assertTrue(ricevuta.sezioni.containsKey(SCARTATI));
		assertNull(ricevuta.sezioni.get(SCARTATI));
		// A long heading is split over two title lines, while its key stays the full single-line
		// text.
		assertEquals(Arrays.asList("CODICE DI RISCONTRO DELLA", "DICHIARAZIONE"),
				ricevuta.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE").titolo);
		assertEquals(Arrays.asList("RISCONTRO-DICH-1"), ricevuta.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE").testo);
		assertEquals(Arrays.asList("RISCONTRO-RIC-1"), ricevuta.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA").testo);
	}

	@Test
	public void ilFileDINNonHaMittenteNeElencoScartati() throws Exception {
		// The file name is read from offset 243 for a DIN supply. The Q record passed here adds no
		// rejected-documents text.
		RicevutaParte1 ricevuta = get("F", recordP("DIN26", 243, "DINIEGHI.TXT"), recordRQ("Q", "RPF26"));

		assertEquals("Modello        : COMUNICAZIONE DI DINIEGO MOD.730-4 2026", ricevuta.sezioni.get("MODELLO").testo.get(0));
		List<String> note = trim(ricevuta.sezioni.get("NOTE TECNICHE").testo);
		assertFalse(note.contains("Invio effettuato da :"));
		assertEquals("Nome del file: DINIEGHI.TXT", note.get(note.size() - 1));
		assertNull(ricevuta.sezioni.get(SCARTATI));
		// The map holds exactly three entries, even though the rejected-documents lookup gives
		// null.
		assertEquals(3, ricevuta.sezioni.size());
	}

	@Test
	public void ricevutaBreveDelFile() throws Exception {
		RicevutaFileZ ricevutaFileZ = new RicevutaFileZ();
		ricevutaFileZ.setTipoChiamata("E");
		// The short receipt is built from the P record alone, with a null R and Q list. It
		// produces only the model and technical-notes sections.
		RicevutaParte1 ricevuta = ricevutaFileZ.get(new RecordP(recordP("IRA26")), null).ricevutaParte1;
		assertEquals(Arrays.asList("MODELLO", "NOTE TECNICHE"), Arrays.asList(ricevuta.sezioni.keySet().toArray()));
		assertEquals("Modello        : IRAP 2026", ricevuta.sezioni.get("MODELLO").testo.get(0));
		assertEquals("Nome del file: INVIO.RPF", ricevuta.sezioni.get("NOTE TECNICHE").testo.lastElement());

		// Blank names and sender tax code print "---"; a DIN file has its year from the supply code.
		ricevuta = ricevutaFileZ.get(new RecordP(recordP("RPF26", 82, "           ", 145, "           ", 164, "                  ")), null).ricevutaParte1;
		// This starts one line later than the Entratel check above, and it covers the person, the
		// sender heading and the sender fields.
		assertEquals(Arrays.asList("cognome e nome : ---", "codice fiscale : RSSMRA80A01H501U", "", "Invio effettuato da :",
				"denominazione  : ---", "codice fiscale : ---"), ricevuta.sezioni.get("NOTE TECNICHE").testo.subList(5, 11));
		ricevuta = ricevutaFileZ.get(new RecordP(recordP("DIN25")), null).ricevutaParte1;
		assertEquals("Modello        : COMUNICAZIONE DI DINIEGO MOD.730-4 2025", ricevuta.sezioni.get("MODELLO").testo.get(0));
	}
}
