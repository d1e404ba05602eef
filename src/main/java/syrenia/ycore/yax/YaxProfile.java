package syrenia.ycore.yax;

/** The Java object into which the decoded profile data is stored. */
public class YaxProfile {
    /** year of birth */
    protected final long yob;

    /** job code */
    protected final long job_long;

    /** industry code */
    protected final long industry_long;

    /** job code as enum */
    protected final yaxProfileJob job;

    /** industry code as enum */
    protected final yaxProfileIndustry industry;

    /** gender character */
    protected final String gender;

    /** job field value */
    protected final String jobString;

    /** industry field value */
    protected final String industryString;

    /** postal code */
    protected final String zip;

    /** country code */
    protected final String cc;

//
//  ctor
//

    /**
     * Creates the profile from the decoded values.
     *
     * @param yob year of birth, as an offset from 1900
     * @param job_long job code
     * @param industry_long industry code
     * @param gender gender character string
     * @param jobString job field value string
     * @param industryString industry field value string
     * @param zip_long postal code, or 0 if there is none
     * @param cc country code, used when there is no postal code
     */
    public YaxProfile(long yob, long job_long,
                      long industry_long,
                      String gender,
                      String jobString,
                      String industryString,
                      long zip_long,
                      String cc) {
        // Stored as a full year. For example, 85 becomes 1985.
        this.yob = yob + 1900;
        this.job_long = job_long;
        this.industry_long = industry_long;
        // The lookup needs an exact match, so a combination such as 0x3, or an unlisted code,
        // yields null. The raw code is kept in job_long.
        this.job = yaxProfileJob.valueOf(job_long);
        this.industry = yaxProfileIndustry.valueOf(industry_long);
        this.gender = gender;
        this.jobString = jobString;
        this.industryString = industryString;

        // 0 means there is no postal code, so the country comes from cc. Otherwise the country
        // is "us".
        if (0 == zip_long) {
            this.zip = null;
            this.cc = cc;
        } else {
            this.zip = String.format("%05d", zip_long);
            this.cc = "us";
        }
    }

//
//  Job enum
//

    /** Enum representing the job codes. */
    public enum yaxProfileJob {
        yax_profile_st(0x1),
        yax_profile_ac(0x2),
        yax_profile_p(0x4),
        yax_profile_t(0x8),
        yax_profile_ad(0x10),
        yax_profile_sa(0x20),
        yax_profile_h(0x40),
        yax_profile_r(0x80),
        yax_profile_n(0x100),
        yax_profile_o(0x200),
        yax_profile_m(0x400),
        yax_profile_ot(0x800),
        yax_profile_cs(0x1000),
        yax_profile_tc(0x2000),
        yax_profile_ks(0x4000),
        yax_profile_se(0x8000),
        /** unknown job code */
        yax_profile_job_unk(0x0);

        final int v;

        yaxProfileJob(int val) {
            this.v = val;
        }

        /**
         * This overloads the generated valueOf(String), which looks up by constant name. This
         * version looks up by code and returns null when nothing matches.
         */
        public static yaxProfileJob valueOf(long val) {
            for (yaxProfileJob j : values()) {
                // The int code is widened to long for the comparison, so values outside the int
                // range never match.
                if (j.v == val) return j;
            }
            return null;
        }
    }

//
//  Industry enum
//

    public enum yaxProfileIndustry {
        yax_profile_ind_bnk(0x1),
        yax_profile_ind_ci(0x2),
        yax_profile_ind_chw(0x4),
        yax_profile_ind_csw(0x8),
        yax_profile_ind_edu(0x10),
        yax_profile_ind_eng(0x20),
        yax_profile_ind_mfg(0x40),
        yax_profile_ind_biz(0x80),
        yax_profile_ind_hea(0x100),
        yax_profile_ind_ent(0x200),
        yax_profile_ind_tra(0x400),
        yax_profile_ind_rtl(0x800),
        yax_profile_ind_org(0x1000),
        yax_profile_ind_gov(0x2000),
        yax_profile_ind_leg(0x4000),
        yax_profile_ind_oth(0x8000),
        yax_profile_ind_uem(0x10000),
        // NB: unk is ZERO
        yax_profile_ind_unk(0x0);

        final int v;

        yaxProfileIndustry(int val) {
            this.v = val;
        }

        public static yaxProfileIndustry valueOf(long val) {
            for (yaxProfileIndustry j : values()) {
                if (j.v == val) return j;
            }
            return null;
        }
    }
}
