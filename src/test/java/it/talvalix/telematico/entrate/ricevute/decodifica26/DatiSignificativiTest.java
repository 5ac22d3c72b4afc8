/*
 * Tests the 2026 decoder of the significant data on records built by Tracciati, with Entratel
 * calls. The cases are a full RPF record, the ISA and CPB lines with their date rule, a code
 * missing from the table, a record without quadri, and IRAP and IVA records.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRPF;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRQ;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.riga;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DatiSignificativiTest {

	/**
	 * Tests compare only this opening, through startsWith, so the later text of the notice is not
	 * fixed by them.
	 */
	private static final String AVVISO_CPB = "ATTENZIONE: si ricorda che l'adesione alla proposta di concordato";

	private Vector<String> get(String record) throws Exception {
		return new DatiSignificativi().get(new RecordRQ(record), "E");
	}

	@Test
	public void decodificaUnRecordRPF() throws Exception {
		// The codes sit in 24-character slots starting at 1158, each code followed by its amount 8
		// characters on.
		Vector<String> dati = get(recordRPF("RPF26"));

		assertEquals(Arrays.asList(
				"Quadri compilati  : RA RB RC RD RE RF RG RH RI RL RM RN RO RP RQ RR RS RT RU RV",
				"                    RW RX LM AC CR", "",
				riga("RN001001", "Reddito complessivo", "1000"),
				riga("LM034003", "Imposta sostitutiva", "200"),
				"  Quadri dichiarati : VA",
				"Quadri compilati  : VA VL", "",
				riga("VL033001", "Iva a debito", "300"),
				riga("VO001001", "Opzioni e revoche", "600")), dati.subList(0, 10));
		// The RW and AC lines are found by value, because their positions depend on the lines
		// before them; each is followed by a blank and then its presence notice.
		int rw = dati.indexOf(riga("W0001001", "Valore finale degli investimenti all'estero", "400"));
		assertEquals(Arrays.asList("", "E' presente il Modulo RW"), dati.subList(rw + 1, rw + 3));
		int ac = dati.indexOf(riga("AC001001", "Compensi dell'amministratore di condominio", "500"));
		assertEquals(Arrays.asList("", "E' presente il Quadro AC"), dati.subList(ac + 1, ac + 3));
		assertEquals(Arrays.asList(riga("VO001001", "Opzioni e revoche", "600"), "", "E' presente il Quadro VO"),
				dati.subList(dati.size() - 3, dati.size()));
		// Both lie past the ten lines checked first, with RW before AC.
		assertTrue(rw > 9 && ac > rw);
	}

	@Test
	public void righeIsaECpbSecondoFlagEDataDelProtocollo() throws Exception {
		// CPB accepted for a period ending in 2024: the notice follows when received after 30/09/2025.
		Vector<String> dati = get(recordRQ("R", "RPF26", 145, "20241231", 600, "1", 2329, "1", 2334, "1"));
		// The four flagged lines come first, in this order, followed by a blank.
		assertEquals("ISA : allegati alla dichiarazione", dati.get(0));
		assertEquals("CPB : accettazione proposta di CPB", dati.get(1));
		assertTrue(dati.get(2).startsWith(AVVISO_CPB));
		assertTrue(dati.get(3).startsWith("Risulta un elemento di incoerenza"));
		assertEquals("", dati.get(4));

		// Received on 01/09/2025: no notice.
		dati = get(recordRQ("R", "RPF26", 0, "250901", 145, "20241231", 2329, "1"));
		// With only 2329 set, the list is the CPB line, a blank and the no-quadri line.
		assertEquals(Arrays.asList("CPB : accettazione proposta di CPB", "", "Non risultano quadri compilati"), dati);

		// Not accepted, but the flag at 2332 asks for the notice.
		dati = get(recordRQ("R", "RPF26", 145, "20241231", 2332, "2"));
		assertTrue(dati.get(0).startsWith(AVVISO_CPB));

		// A supply other than the income declarations reads no ISA/CPB flag and gets no notice.
		assertEquals(0, get(recordRQ("R", "IRA26", 145, "20241231", 600, "1", 2329, "1", 2332, "1")).size());
	}

	@Test
	public void unCodiceAssenteDallaTabellaSvuotaIlRisultato() throws Exception {
		// The seventh slot starts at 1158 + 6 × 24 = 1302; its unknown code empties the whole
		// list, not only its own line.
		assertEquals(0, get(recordRPF("RPF26", 1302, "RN999999", 1310, "1")).size());
	}

	@Test
	public void unRecordRSenzaQuadri() throws Exception {
		// With no flag and no code, a single line stands for the whole list.
		assertEquals(Arrays.asList("Non risultano quadri compilati"), get(recordRQ("R", "RPF26")));
	}

	@Test
	public void irapEIvaElencanoICodiciSenzaQuadri() throws Exception {
		assertEquals(Arrays.asList(riga("IR021001", "Valore della produzione netta", "5000")),
				get(recordRQ("R", "IRA26", 660, "1", 1158, "IR021001", 1166, "5000")));
		// The VA002001 amount is right-aligned in 11 columns, not in the 16 that riga uses.
		assertEquals(Arrays.asList(riga("VL033001", "Iva a debito", "300"), String.format("VA002001 %-75s     123456", "Codice attivita'")),
				get(recordRQ("R", "IVA26", 1158, "VL033001", 1166, "300", 1182, "VA002001", 1190, "123456")));
	}
}
