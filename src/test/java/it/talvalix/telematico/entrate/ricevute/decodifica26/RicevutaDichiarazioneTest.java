/*
 * Tests whole receipts: the RicevutaTipo builders on one R or Q declaration record with a matching
 * P record, and the DIN decoder on a denial record. They cover the header, the section order and
 * text, part two, the office row, each builder's model name, and the closing line for Entratel,
 * Fisconline and other call types.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import static it.talvalix.telematico.entrate.ricevute.Tracciati.record;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordP;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRPF;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRQ;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RicevutaDichiarazioneTest {

	/**
	 * The date comes from the P record's protocol, 260501, while the protocol shown is the R/Q
	 * record's; each test appends the service name.
	 */
	private static final String RIGA_FINALE = "Il documento con protocollo 26050112000000002 e' stato ricevuto il 01/05/2026 "
			+ "tramite il servizio telematico ";

	/**
	 * Sets the call type and the office before get, as RicevutaTipo requires. It takes the P
	 * record's supply from characters 27..32 of the R/Q record so that both records agree.
	 */
	private Ricevuta get(RicevutaTipo ricevutaTipo, String tipoChiamata, String ufficio, String recordR_Q) throws Exception {
		ricevutaTipo.setTipoChiamata(tipoChiamata);
		ricevutaTipo.setUfficio(ufficio);
		return ricevutaTipo.get(new RecordP(recordP(recordR_Q.substring(27, 32))), new RecordRQ(recordR_Q));
	}

	/** A DIN record: progressivo 000012, reason CV, outcome E001. */
	private String recordDIN(String tipo) {
		// The protocol at 72 and the number at 90 together form the 730 protocol checked below.
		return record(300, 0, "26050112000000002", 17, tipo, 23, "000012", 39, "RSSMRA80A01H501U", 55, "26040112000000003",
				72, "26030112000000004", 90, "000001", 97, "CV", 99, "E001", 103, "Comunicazione non ammessa");
	}

	@Test
	public void ricevutaDiUnaDichiarazioneAccolta() throws Exception {
		// 1978 is the first part-two slot, so 00101 appears only in part two; the record stays R,
		// so no discard section is made.
		String record = recordRPF("RPF26", 1978, "00101");
		Ricevuta ricevuta = get(new RicevutaRPF(), "E", "Ufficio di Roma", record);
		RicevutaParte1 parte1 = ricevuta.ricevutaParte1;

		assertEquals(Arrays.asList("AGENZIA DELLE ENTRATE", "Servizio telematico Entratel", "Protocollo : 26050112000000002"),
				parte1.testata);
		assertEquals(Arrays.asList("MODELLO", "DATI SIGNIFICATIVI"), Arrays.asList(parte1.sezioni.keySet().toArray()));
		assertEquals(Arrays.asList("Modello        : REDDITI 2026 PERSONE FISICHE", "Protocollo     : 26050112000000001",
				"Ricevuto il    : 01/05/2026", "Progressivo    : 000000001", "codice fiscale : RSSMRA80A01H501U",
				"cognome e nome : ROSSI MARIO", "Ufficio : Ufficio di Roma"), parte1.sezioni.get("MODELLO").testo);
		List<String> dati = parte1.sezioni.get("DATI SIGNIFICATIVI").testo;
		// Row 0 comes from the Quadri lookup; the remaining rows must equal DatiSignificativi's
		// output for the same record.
		assertEquals("Quadri dichiarati : RA RN", dati.get(0));
		assertEquals(new DatiSignificativi().get(new RecordRQ(record), "E"), dati.subList(1, dati.size()));
		assertEquals(RIGA_FINALE + "Entratel.", parte1.rigaFinale);
		assertEquals(Arrays.asList("00101 - Incongruenza nel calcolo del reddito complessivo"), ricevuta.ricevutaParte2.testo);
	}

	@Test
	public void ricevutaDiUnaDichiarazioneScartata() throws Exception {
		// An 11-digit tax code, and blanks at 101 that erase the MARIO of recordRQ; 00003 fills
		// the first part-one slot and 88888 the first part-two slot.
		Ricevuta ricevuta = get(new RicevutaRSC(), "F", "", recordRQ("Q", "RSC26", 38, "01234567890     ", 77, "ALFA SRL",
				101, "     ", 380, "1", 391, "1", 1158, "GN001001", 1166, "77", 1878, "00003", 1978, "88888"));
		RicevutaParte1 parte1 = ricevuta.ricevutaParte1;

		// Fisconline gets no header.
		assertTrue(parte1.testata.isEmpty());
		// Elements 4 and 5 follow the model, protocol, date and progressivo rows.
		assertEquals(Arrays.asList("codice fiscale : 01234567890", "denominazione  : ALFA SRL"),
				parte1.sezioni.get("MODELLO").testo.subList(4, 6));
		assertEquals("Quadri dichiarati : non esistono quadri dichiarati", parte1.sezioni.get("DATI SIGNIFICATIVI").testo.get(0));
		assertEquals(Arrays.asList("00003 - Dati del frontespizio incompleti"), parte1.sezioni.get("MOTIVI DI SCARTO").testo);
		assertEquals(RIGA_FINALE + "Fisconline.", parte1.rigaFinale);
		// 88888 is not in the table, so part two is the single fallback line.
		assertEquals(Arrays.asList("non decodificabile"), ricevuta.ricevutaParte2.testo);
	}

	@Test
	public void ogniRicevutaHaIlSuoModello() throws Exception {
		RicevutaTipo[] ricevute = { new RicevutaIrap(), new RicevutaIva(), new RicevutaRNC(), new RicevutaRPF(), new RicevutaRSC() };
		String[] forniture = { "IRA26", "IVA26", "RNC26", "RPF26", "RSC26" };
		String[] modelli = { "IRAP 2026", "IVA 2026", "REDDITI 2026 ENTI NON COMMERCIALI", "REDDITI 2026 PERSONE FISICHE",
				"REDDITI 2026 SOCIETA' DI CAPITALI" };
		// The first flag of each <fornitura>D row, and of IVA26D, is set.
		String[] quadri = { "IC", "VA", "RA", "RA", "RF" };
		for (int i = 0; i < ricevute.length; i++) {
			// A null office must not fail: isNotBlank treats it as blank.
			Ricevuta ricevuta = get(ricevute[i], "E", null, recordRQ("R", forniture[i], 614, "1", 710, "1"));
			assertEquals("Modello        : " + modelli[i], ricevuta.ricevutaParte1.sezioni.get("MODELLO").testo.get(0));
			assertEquals("Quadri dichiarati : " + quadri[i], ricevuta.ricevutaParte1.sezioni.get("DATI SIGNIFICATIVI").testo.get(0));
		}
	}

	@Test
	public void ricevutaDiDiniego() throws Exception {
		RicevutaParte1 parte1 = new DIN(new RecordP(recordP("DIN26")), new RecordRQ(recordDIN("Q")), "E").getParte1();

		assertEquals(Arrays.asList("Modello        : COMUNICAZIONE DI DINIEGO MOD.730-4 2026",
				"Protocollo     : 26050112000000001-000012", "Ricevuto il    : 01/05/2026"), parte1.sezioni.get("MODELLO").testo);
		List<String> dettaglio = parte1.sezioni.get("RICEVUTA SINGOLA DIN").testo;
		assertEquals("PROTOCOLLO DICHIARAZIONE 730:     26030112000000004-000001", dettaglio.get(4));
		assertEquals(Arrays.asList("Motivi di scarto della comunicazione:", "E001 - Comunicazione non ammessa"),
				dettaglio.subList(8, 10));
		assertEquals(RIGA_FINALE + "Entratel.", parte1.rigaFinale);

		parte1 = new DIN(new RecordP(recordP("DIN26")), new RecordRQ(recordDIN("R")), "f").getParte1();
		// The R record's detail has 8 lines, so the reasons at 8 and 9 belong only to the Q
		// record; lower-case f counts as Fisconline because CallType ignores case.
		assertEquals(8, parte1.sezioni.get("RICEVUTA SINGOLA DIN").testo.size());
		assertEquals(RIGA_FINALE + "Fisconline.", parte1.rigaFinale);
	}

	@Test
	public void nessunaRigaFinaleperAltriTipiDiChiamata() throws Exception {
		// X is neither E nor F, so rigaFinale keeps its empty default.
		assertEquals("", new DIN(new RecordP(recordP("DIN26")), new RecordRQ(recordDIN("R")), "X").getParte1().rigaFinale);
		assertEquals("", get(new RicevutaIva(), "X", null, recordRQ("R", "IVA26")).ricevutaParte1.rigaFinale);
	}
}
