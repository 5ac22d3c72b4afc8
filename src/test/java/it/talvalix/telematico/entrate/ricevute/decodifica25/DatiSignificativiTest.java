/*
 * Checks the 2025 decoder of the significant data on a full RPF record, with a Fisconline call.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import static it.talvalix.telematico.entrate.ricevute.Tracciati.recordRPF;
import static it.talvalix.telematico.entrate.ricevute.Tracciati.riga;
import static org.junit.Assert.assertEquals;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DatiSignificativiTest {

	@Test
	public void decodificaUnRecordRPF() throws Exception {
		// The supply becomes RPF25 and the protocol at offset 0 starts with 250501, so the record
		// reads as a 2025 one received on 01/05/2025.
		Vector<String> dati = new DatiSignificativi().get(new RecordRQ(recordRPF("RPF25", 0, "25050112000000002")), "F");

		// The 2025 tables: RPF25C quadri, IVA25D and IVA25C, the RPF25 codes.
		assertEquals(Arrays.asList(
				"Quadri compilati  : RA RB RC RD RE RF RG RH RI RL RM RN RO RP RQ RR RS RT RU RV",
				"                    RW RX LM AC CR", "", riga("RN001001", "Reddito complessivo", "1000")), dati.subList(0, 4));
		// Element 4 is left unchecked; the IVA lines start at element 5.
		assertEquals(Arrays.asList("  Quadri dichiarati : VA", "Quadri compilati  : VA VL"), dati.subList(5, 7));
		assertEquals(Arrays.asList(riga("VO001001", "Opzioni e revoche", "600"), "", "E' presente il Quadro VO"),
				dati.subList(dati.size() - 3, dati.size()));
	}
}
